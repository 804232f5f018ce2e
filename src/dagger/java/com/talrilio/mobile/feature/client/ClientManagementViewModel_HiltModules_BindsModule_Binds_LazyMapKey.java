/*
 * Records ClientManagementViewModel's class name as the lazy key for its map binding entry.
 */
package com.talrilio.mobile.feature.client;

public final class ClientManagementViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.talrilio.mobile.feature.client.ClientManagementViewModel";

  static ClientManagementViewModel keepFieldType;
}
