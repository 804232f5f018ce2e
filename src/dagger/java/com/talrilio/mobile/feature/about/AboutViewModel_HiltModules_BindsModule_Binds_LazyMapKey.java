/*
 * Records the class name used as the BindsModule map key for AboutViewModel.
 */
package com.talrilio.mobile.feature.about;

public final class AboutViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.talrilio.mobile.feature.about.AboutViewModel";

  static AboutViewModel keepFieldType;
}
