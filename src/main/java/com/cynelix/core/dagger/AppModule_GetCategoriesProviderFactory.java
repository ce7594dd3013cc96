/*
 * Supplies a CategoriesProvider to the dependency graph by calling AppModule.getCategoriesProvider
 * with a Context and a FileManager taken from their providers. The component wraps the factory
 * from create in DoubleCheck, so get normally runs only once per component. The static
 * getCategoriesProvider method can also be called directly with arguments that are already
 * resolved.
 */
package com.cynelix.core.dagger;

import android.content.Context;

import com.cynelix.core.FileManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_GetCategoriesProviderFactory implements Factory<CategoriesProvider> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<FileManager> fileManagerProvider;

  public AppModule_GetCategoriesProviderFactory(AppModule module, Provider<Context> contextProvider,
      Provider<FileManager> fileManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.fileManagerProvider = fileManagerProvider;
  }

  @Override
  public CategoriesProvider get() {
    // Both dependencies are resolved here at call time, not when the factory is constructed, so
    // the upstream Context and FileManager are only built once a categories provider is first
    // requested.
    return getCategoriesProvider(module, contextProvider.get(), fileManagerProvider.get());
  }

  public static AppModule_GetCategoriesProviderFactory create(AppModule module,
      Provider<Context> contextProvider, Provider<FileManager> fileManagerProvider) {
    return new AppModule_GetCategoriesProviderFactory(module, contextProvider, fileManagerProvider);
  }

  public static CategoriesProvider getCategoriesProvider(AppModule instance, Context context,
      FileManager fileManager) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null never reaches code that is injected with this value.
    return Preconditions.checkNotNullFromProvides(instance.getCategoriesProvider(context, fileManager));
  }
}
