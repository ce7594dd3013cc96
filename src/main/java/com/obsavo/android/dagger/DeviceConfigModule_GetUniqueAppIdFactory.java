/*
 * Lets the graph read the installation id through the module. get() takes a context from
 * contextProvider, and the static method calls getUniqueAppId, which may create and store the id,
 * then throws if the answer is null.
 */
package com.obsavo.android.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Reads (or creates) this installation's id on each get().
 */
public final class DeviceConfigModule_GetUniqueAppIdFactory implements Factory<String> {
  private final DeviceConfigModule module;

  private final Provider<Context> contextProvider;

  public DeviceConfigModule_GetUniqueAppIdFactory(DeviceConfigModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return getUniqueAppId(module, contextProvider.get());
  }

  public static DeviceConfigModule_GetUniqueAppIdFactory create(DeviceConfigModule module, Provider<Context> contextProvider) {
    return new DeviceConfigModule_GetUniqueAppIdFactory(module, contextProvider);
  }

  /**
   * Each call reaches the store, so a missing id is created here on first use.
   */
  public static String getUniqueAppId(DeviceConfigModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.getUniqueAppId(context));
  }
}
