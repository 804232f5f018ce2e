/*
 * Keeps the view model's fully qualified name as the string for KeyModule's lazy class key.
 */
package com.talrilio.mobile.feature.settings;

public final class SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.talrilio.mobile.feature.settings.SettingsViewModel";

  static SettingsViewModel keepFieldType;
}
