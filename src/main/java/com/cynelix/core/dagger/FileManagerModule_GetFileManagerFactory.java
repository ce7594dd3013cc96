/*
 * Creates the FileManager from FileManagerModule.getFileManager using a Context. The module
 * instance is the one passed to the builder's fileModule, and the component caches the result
 * through DoubleCheck, so one FileManager serves the whole graph.
 */
package com.cynelix.core.dagger;

import android.content.Context;

import com.cynelix.core.FileManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class FileManagerModule_GetFileManagerFactory implements Factory<FileManager> {
  private final FileManagerModule module;

  private final Provider<Context> contextProvider;

  public FileManagerModule_GetFileManagerFactory(FileManagerModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FileManager get() {
    // The Context is resolved only when a FileManager is requested, so building the factory itself
    // does not touch the Context provider.
    return getFileManager(module, contextProvider.get());
  }

  public static FileManagerModule_GetFileManagerFactory create(FileManagerModule module,
      Provider<Context> contextProvider) {
    return new FileManagerModule_GetFileManagerFactory(module, contextProvider);
  }

  public static FileManager getFileManager(FileManagerModule instance, Context context) {
    // A null FileManager from the module causes a NullPointerException here, so dependents such as
    // the categories provider never receive null.
    return Preconditions.checkNotNullFromProvides(instance.getFileManager(context));
  }
}
