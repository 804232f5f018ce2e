/*
 * Records the class name used as the KeyModule key-set entry for AboutViewModel.
 */
package com.talrilio.mobile.feature.about;

public final class AboutViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.talrilio.mobile.feature.about.AboutViewModel";

  static AboutViewModel keepFieldType;
}
