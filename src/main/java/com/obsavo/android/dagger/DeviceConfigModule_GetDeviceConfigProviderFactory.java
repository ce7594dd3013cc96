/*
 * Lets the graph build a DeviceConfig through the module. get() takes a context from
 * contextProvider and hands it to the static method, which calls getDeviceConfigProvider and
 * throws if the answer is null.
 */
package com.obsavo.android.dagger;

import android.content.Context;
import com.obsavo.android.DeviceConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Builds the device config from the context on each get().
 */
public final class DeviceConfigModule_GetDeviceConfigProviderFactory implements Factory<DeviceConfig> {
  private final DeviceConfigModule module;

  private final Provider<Context> contextProvider;

  public DeviceConfigModule_GetDeviceConfigProviderFactory(DeviceConfigModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceConfig get() {
    // Nothing is cached here: each call measures the screen again and builds a new config.
    return getDeviceConfigProvider(module, contextProvider.get());
  }

  public static DeviceConfigModule_GetDeviceConfigProviderFactory create(DeviceConfigModule module, Provider<Context> contextProvider) {
    return new DeviceConfigModule_GetDeviceConfigProviderFactory(module, contextProvider);
  }

  /**
   * Callable without a factory instance, with a context the caller already has.
   */
  public static DeviceConfig getDeviceConfigProvider(DeviceConfigModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.getDeviceConfigProvider(context));
  }
}
