/*
 * Lets the graph run the module's clearUniqueAppId. get() takes a fresh context from
 * contextProvider, and the static method passes the module's answer through
 * checkNotNullFromProvides, which throws on null.
 */
package com.obsavo.android.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Clears this installation's id on each get().
 */
public final class DeviceConfigModule_ClearUniqueAppIdFactory implements Factory<Boolean> {
  private final DeviceConfigModule module;

  private final Provider<Context> contextProvider;

  public DeviceConfigModule_ClearUniqueAppIdFactory(DeviceConfigModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Boolean get() {
    return clearUniqueAppId(module, contextProvider.get());
  }

  /**
   * Returns a factory bound to one module and one context provider; nothing runs until get().
   */
  public static DeviceConfigModule_ClearUniqueAppIdFactory create(DeviceConfigModule module, Provider<Context> contextProvider) {
    return new DeviceConfigModule_ClearUniqueAppIdFactory(module, contextProvider);
  }

  public static Boolean clearUniqueAppId(DeviceConfigModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.clearUniqueAppId(context));
  }
}
