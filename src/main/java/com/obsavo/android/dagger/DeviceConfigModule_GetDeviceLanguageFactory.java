/*
 * Each time get() runs, the module is asked for the default locale's language; the answer goes
 * through checkNotNullFromProvides, which throws if it is null.
 */
package com.obsavo.android.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the device language; the component calls the static method directly.
 */
public final class DeviceConfigModule_GetDeviceLanguageFactory implements Factory<String> {
  private final DeviceConfigModule module;

  public DeviceConfigModule_GetDeviceLanguageFactory(DeviceConfigModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return getDeviceLanguage(module);
  }

  public static String getDeviceLanguage(DeviceConfigModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getDeviceLanguage());
  }
}
