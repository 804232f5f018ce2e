/*
 * Keeps the view model's fully qualified name as the string for KeyModule's lazy class key.
 */
package com.talrilio.mobile.feature.splash;

public final class StartupViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.talrilio.mobile.feature.splash.StartupViewModel";

  static StartupViewModel keepFieldType;
}
