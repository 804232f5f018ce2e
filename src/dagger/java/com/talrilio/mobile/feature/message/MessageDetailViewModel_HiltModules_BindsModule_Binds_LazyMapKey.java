/*
 * Records MessageDetailViewModel's class name as the lazy key for its map binding entry.
 */
package com.talrilio.mobile.feature.message;

public final class MessageDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.talrilio.mobile.feature.message.MessageDetailViewModel";

  static MessageDetailViewModel keepFieldType;
}
