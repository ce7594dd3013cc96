/*
 * Base for server queries: gives ServerQuery the app component's default Retrofit plus each
 * subclass's service class and callback.
 */
package com.cynelix.core.queries;

import com.cynelix.core.dagger.AppComponentKt;
import com.obsavo.operators.callbacks.ActionCallback;

import pl.obsavo.network.NetworkFailure;
import pl.obsavo.network.ServerQuery;

import retrofit2.Retrofit;

public abstract class WallpapersBaseQuery<P, R, S> extends ServerQuery<P, R, S> {
    public WallpapersBaseQuery(Class<S> serverService, ActionCallback<R, NetworkFailure> callback) {
        // Retrofit comes from a static call because nothing on this instance may run before super
        // returns.
        super(getRetrofit(), serverService, callback);
    }

    protected static Retrofit getRetrofit() {
        return AppComponentKt.getAppComponent().getRetrofitBuilder().getDefaultServer();
    }

}
