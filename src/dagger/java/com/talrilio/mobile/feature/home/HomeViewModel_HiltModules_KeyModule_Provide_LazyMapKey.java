/*
 * Records HomeViewModel's class name as the lazy key for its key-set entry.
 */
package com.talrilio.mobile.feature.home;

public final class HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.talrilio.mobile.feature.home.HomeViewModel";

  static HomeViewModel keepFieldType;
}
