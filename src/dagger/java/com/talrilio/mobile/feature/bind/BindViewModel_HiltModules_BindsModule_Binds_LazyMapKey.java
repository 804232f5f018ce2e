/*
 * Records BindViewModel's class name as the lazy key for its map binding.
 */
package com.talrilio.mobile.feature.bind;

public final class BindViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.talrilio.mobile.feature.bind.BindViewModel";

  static BindViewModel keepFieldType;
}
