/*
 * Assembles the application's dependency graph. The Builder collects an Application, a
 * NetworkModule and a FileManagerModule, and build creates the remaining modules itself.
 * AppComponentImpl then wires the factories into providers in a fixed order inside initialize.
 * Most providers are wrapped in DoubleCheck, so each computes its object on the first get and
 * returns that same instance afterwards. Context flows from the Application into the device
 * config, the file manager, the categories provider and the counters, while the interceptor sets
 * flow into one HTTP client and then into the Retrofit builder.
 */
package com.cynelix.core.dagger;

import android.app.Application;
import android.content.Context;

import com.cynelix.core.FileManager;
import com.obsavo.android.DeviceConfig;
import com.obsavo.android.dagger.DefaultActionProvider;
import com.obsavo.android.dagger.DeviceConfigModule;
import com.obsavo.android.dagger.DeviceConfigModule_ClearUniqueAppIdFactory;
import com.obsavo.android.dagger.DeviceConfigModule_GetDeviceConfigProviderFactory;
import com.obsavo.android.dagger.DeviceConfigModule_GetDeviceLanguageFactory;
import com.obsavo.android.dagger.DeviceConfigModule_GetUniqueAppIdFactory;
import com.obsavo.android.dialogs.WPLogger;
import com.obsavo.android.helpers.actions.SharedPreferencesCounter;
import com.obsavo.operators.modernEventBus.EventBus;
import com.obsavo.wallpaper_support.ads.AdsPatternShowProvider;
import com.obsavo.wallpaper_support.ads.AdsTimeProvider;
import com.obsavo.wallpaper_support.dagger.AdsConfigModule;
import com.obsavo.wallpaper_support.dagger.AdsConfigModule_GetAdsPatternProviderFactory;
import com.obsavo.wallpaper_support.dagger.AdsConfigModule_GetAdsTimeProviderFactory;
import com.obsavo.wallpaper_support.dagger.AdsConfigModule_GetLoggerFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SetFactory;

import java.util.Set;

import kotlin.Unit;

import okhttp3.Interceptor;

import pl.obsavo.network.dagger.NetworkLoggingModule;
import pl.obsavo.network.dagger.NetworkLoggingModule_GetLoggingInterceptorFactory;
import pl.obsavo.network.dagger.NetworkModule;
import pl.obsavo.network.dagger.NetworkModule_EmptyInterceptorsFactory;
import pl.obsavo.network.dagger.NetworkModule_EmptyNetworkInterceptorsFactory;
import pl.obsavo.network.dagger.NetworkModule_GetHttpClientFactory;
import pl.obsavo.network.dagger.NetworkModule_GetRetrofitBuilderFactory;
import pl.obsavo.network.retrofit.HttpClientProvider;
import pl.obsavo.network.retrofit.RetrofitBuilder;

public final class DaggerAppComponent {
  /**
   * Each call returns a fresh Builder, and each built component holds its own cached instances.
   * Two components never share objects unless the same inputs are passed to both.
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Holds the three inputs the caller must supply. The other modules have no setters and are
   * created inside build.
   */
  private static final class Builder implements AppComponent.Builder {
    private NetworkModule networkModule;

    private FileManagerModule fileManagerModule;

    private Application application;

    @Override
    public Builder application(Application application) {
      // checkNotNull throws a NullPointerException right away, so a null argument fails at the
      // setter rather than later. Calling the setter again replaces the earlier value.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public Builder netModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    @Override
    public Builder fileModule(FileManagerModule fileManagerModule) {
      this.fileManagerModule = Preconditions.checkNotNull(fileManagerModule);
      return this;
    }

    @Override
    public AppComponent build() {
      // checkBuilderRequirement throws an IllegalStateException naming the missing class if the
      // matching setter was never called. All three inputs must be set before build.
      Preconditions.checkBuilderRequirement(application, Application.class);
      Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);
      Preconditions.checkBuilderRequirement(fileManagerModule, FileManagerModule.class);
      // AppModule, DeviceConfigModule, AdsConfigModule and NetworkLoggingModule are created with
      // their no-argument constructors, so their behaviour cannot be changed through the builder.
      return new AppComponentImpl(new AppModule(), networkModule, fileManagerModule, new DeviceConfigModule(), new AdsConfigModule(), new NetworkLoggingModule(), application);
    }
  }

  private static final class AppComponentImpl implements AppComponent {
    /**
     * deviceConfigModule and appModule are kept as fields because getDeviceLanguage and
     * getLanguage call their factories' static methods directly on each request.
     */
    private final DeviceConfigModule deviceConfigModule;

    private final AppModule appModule;

    private final AppComponentImpl appComponentImpl = this;

    /**
     * The provider fields are assigned once in initialize. Those wrapped in DoubleCheck compute
     * their value lazily on the first get and reuse it afterwards.
     */
    private Provider<DeviceConfig> getDeviceConfigProvider;

    private Provider<Set<Interceptor>> emptyNetworkInterceptorsProvider;

    private Provider<Interceptor> getLoggingInterceptorProvider;

    private Provider<Set<Interceptor>> namedSetOfInterceptorProvider;

    private Provider<Set<Interceptor>> emptyInterceptorsProvider;

    private Provider<Set<Interceptor>> namedSetOfInterceptorProvider2;

    private Provider<HttpClientProvider> getHttpClientProvider;

    private Provider<Application> applicationProvider;

    private Provider<Context> provideContextProvider;

    private Provider<String> getUniqueAppIdProvider;

    private Provider<Boolean> clearUniqueAppIdProvider;

    private Provider<DefaultActionProvider> getDefaultActionsProvider;

    private Provider<WPLogger> getLoggerProvider;

    private Provider<AdsPatternShowProvider> getAdsPatternProvider;

    private Provider<AdsTimeProvider> getAdsTimeProvider;

    private Provider<FileManager> getFileManagerProvider;

    private Provider<RetrofitBuilder> getRetrofitBuilderProvider;

    private Provider<ServerConfigProvider> serverConfigProvider;

    private Provider<CategoriesProvider> getCategoriesProvider;

    private Provider<SharedPreferencesCounter> getExitCounterProvider;

    private Provider<SharedPreferencesCounter> getEnterCounterProvider;

    private Provider<EventBus<Boolean>> getMenuObserverProvider;

    private Provider<EventBus<Unit>> getInternetListenerProvider;

    private AppComponentImpl(AppModule appModuleParam, NetworkModule networkModuleParam,
        FileManagerModule fileManagerModuleParam, DeviceConfigModule deviceConfigModuleParam,
        AdsConfigModule adsConfigModuleParam, NetworkLoggingModule networkLoggingModuleParam,
        Application applicationParam) {
      this.deviceConfigModule = deviceConfigModuleParam;
      this.appModule = appModuleParam;

      initialize(appModuleParam, networkModuleParam, fileManagerModuleParam, deviceConfigModuleParam, adsConfigModuleParam, networkLoggingModuleParam, applicationParam);

    }

    /**
     * Order matters: each provider is passed to the factories that depend on it, so it must be
     * assigned before they are created. If a line were moved above its dependency, the factory
     * would capture a null field and fail on get.
     */
    private void initialize(final AppModule appModuleParam, final NetworkModule networkModuleParam,
        final FileManagerModule fileManagerModuleParam,
        final DeviceConfigModule deviceConfigModuleParam,
        final AdsConfigModule adsConfigModuleParam,
        final NetworkLoggingModule networkLoggingModuleParam, Application applicationParam) {
      // InstanceFactory only wraps the given Application, so it can be fed to providers. Nothing
      // is computed here.
      this.applicationProvider = InstanceFactory.create(applicationParam);
      // The Context is derived from the Application by AppModule and cached. That single instance
      // is then shared by the device config, the unique ID, the file manager, the categories
      // provider and the counters.
      this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(appModuleParam, applicationProvider));
      this.getDeviceConfigProvider = DoubleCheck.provider(DeviceConfigModule_GetDeviceConfigProviderFactory.create(deviceConfigModuleParam, provideContextProvider));
      this.getUniqueAppIdProvider = DoubleCheck.provider(DeviceConfigModule_GetUniqueAppIdFactory.create(deviceConfigModuleParam, provideContextProvider));
      this.clearUniqueAppIdProvider = DoubleCheck.provider(DeviceConfigModule_ClearUniqueAppIdFactory.create(deviceConfigModuleParam, provideContextProvider));
      this.getDefaultActionsProvider = DoubleCheck.provider(AppModule_GetDefaultActionsFactory.create(appModuleParam));
      this.getLoggerProvider = DoubleCheck.provider(AdsConfigModule_GetLoggerFactory.create(adsConfigModuleParam));
      // The ad pattern and ad time providers both receive the same cached logger instance.
      this.getAdsPatternProvider = DoubleCheck.provider(AdsConfigModule_GetAdsPatternProviderFactory.create(adsConfigModuleParam, getLoggerProvider));
      this.getAdsTimeProvider = DoubleCheck.provider(AdsConfigModule_GetAdsTimeProviderFactory.create(adsConfigModuleParam, getLoggerProvider));
      this.getFileManagerProvider = DoubleCheck.provider(FileManagerModule_GetFileManagerFactory.create(fileManagerModuleParam, provideContextProvider));
      // These interceptor providers are not wrapped in DoubleCheck, so they would recompute on
      // every get. They are only read when the cached HTTP client is first built, which happens
      // once per component.
      this.emptyNetworkInterceptorsProvider = NetworkModule_EmptyNetworkInterceptorsFactory.create(networkModuleParam);
      this.getLoggingInterceptorProvider = NetworkLoggingModule_GetLoggingInterceptorFactory.create(networkLoggingModuleParam);
      // builder(1, 1) is sized for one individual provider (the logging interceptor) and one
      // collection provider (the network interceptors). For example, if the collection is empty,
      // the resulting set holds just the logging interceptor.
      this.namedSetOfInterceptorProvider = SetFactory.<Interceptor>builder(1, 1).addCollectionProvider(emptyNetworkInterceptorsProvider).addProvider(getLoggingInterceptorProvider).build();
      this.emptyInterceptorsProvider = NetworkModule_EmptyInterceptorsFactory.create(networkModuleParam);
      // builder(0, 1) takes only the collection from emptyInterceptorsProvider. If that collection
      // is empty, the set is empty.
      this.namedSetOfInterceptorProvider2 = SetFactory.<Interceptor>builder(0, 1).addCollectionProvider(emptyInterceptorsProvider).build();
      // The two sets are passed in this parameter order, so swapping them would hand the set that
      // contains the logging interceptor to the other parameter.
      this.getHttpClientProvider = DoubleCheck.provider(NetworkModule_GetHttpClientFactory.create(networkModuleParam, namedSetOfInterceptorProvider, namedSetOfInterceptorProvider2));
      // The Retrofit builder is built over the single cached HTTP client, so every caller shares
      // that client.
      this.getRetrofitBuilderProvider = DoubleCheck.provider(NetworkModule_GetRetrofitBuilderFactory.create(networkModuleParam, getHttpClientProvider));
      this.serverConfigProvider = DoubleCheck.provider(AppModule_ServerConfigFactory.create(appModuleParam));
      // Depends on the cached Context and FileManager, so the categories provider and
      // getFileManager see the same FileManager instance.
      this.getCategoriesProvider = DoubleCheck.provider(AppModule_GetCategoriesProviderFactory.create(appModuleParam, provideContextProvider, getFileManagerProvider));
      this.getExitCounterProvider = DoubleCheck.provider(AppModule_GetExitCounterFactory.create(appModuleParam, provideContextProvider));
      this.getEnterCounterProvider = DoubleCheck.provider(AppModule_GetEnterCounterFactory.create(appModuleParam, provideContextProvider));
      this.getMenuObserverProvider = DoubleCheck.provider(AppModule_GetMenuObserverFactory.create(appModuleParam));
      this.getInternetListenerProvider = DoubleCheck.provider(AppModule_GetInternetListenerFactory.create(appModuleParam));
    }

    @Override
    public DeviceConfig getDeviceConfigProvider() {
      // The first call triggers the construction chain (Application to Context to DeviceConfig),
      // and later calls return the cached object.
      return getDeviceConfigProvider.get();
    }

    @Override
    public String getDeviceLanguage() {
      // This is not cached, so the module's device language is read again on every call.
      return DeviceConfigModule_GetDeviceLanguageFactory.getDeviceLanguage(deviceConfigModule);
    }

    @Override
    public String getUniqueAppId() {
      return getUniqueAppIdProvider.get();
    }

    @Override
    public boolean clearUniqueAppId() {
      // Because the Boolean is cached by DoubleCheck, the module's clear action runs only on the
      // first call. Later calls return that first result without clearing again.
      return clearUniqueAppIdProvider.get();
    }

    @Override
    public DefaultActionProvider getDefaultActions() {
      return getDefaultActionsProvider.get();
    }

    @Override
    public AdsPatternShowProvider getAdsPatternProvider() {
      return getAdsPatternProvider.get();
    }

    @Override
    public AdsTimeProvider getAdsTimeProvider() {
      return getAdsTimeProvider.get();
    }

    @Override
    public WPLogger getLogger() {
      return getLoggerProvider.get();
    }

    @Override
    public FileManager getFileManager() {
      return getFileManagerProvider.get();
    }

    @Override
    public RetrofitBuilder getRetrofitBuilder() {
      return getRetrofitBuilderProvider.get();
    }

    @Override
    public ServerConfigProvider getServerConfig() {
      return serverConfigProvider.get();
    }

    @Override
    public String getLanguage() {
      // Like getDeviceLanguage, this asks AppModule each time instead of caching the string.
      return AppModule_GetLanguageFactory.getLanguage(appModule);
    }

    @Override
    public CategoriesProvider getCategoriesProvider() {
      return getCategoriesProvider.get();
    }

    @Override
    public SharedPreferencesCounter getEnterCounter() {
      return getEnterCounterProvider.get();
    }

    @Override
    public Context getContext() {
      // Returns the cached Context that AppModule derived from the Application given to the
      // builder.
      return provideContextProvider.get();
    }

    @Override
    public EventBus<Boolean> getMenuObserver() {
      return getMenuObserverProvider.get();
    }

    @Override
    public EventBus<Unit> getInternetListener() {
      return getInternetListenerProvider.get();
    }
  }
}
