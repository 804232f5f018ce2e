/*
 * Records HomeViewModel's class name as the lazy key for its map binding.
 */
package com.talrilio.mobile.feature.home;

public final class HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.talrilio.mobile.feature.home.HomeViewModel";

  static HomeViewModel keepFieldType;
}
