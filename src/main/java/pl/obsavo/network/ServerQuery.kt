/*
 * Runs one Retrofit call for each execute, on a service proxy that is created once from the given
 * interface. A subclass chooses the call for a parameter in getServiceCall, and execute enqueues
 * that call. Both Retrofit callbacks post to the main looper, so the ActionCallback only ever runs
 * there.
 */
package pl.obsavo.network

import android.os.Handler
import android.os.Looper
import com.obsavo.operators.actions.ParametrizedAction
import com.obsavo.operators.callbacks.ActionCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * One Retrofit call per execute; the answer reaches the callback on the main thread, an error
 * reply or a failed call as a NetworkFailure.
 */
abstract class ServerQuery<P, R, S>(
    retrofit: Retrofit,
    serverService: Class<S>,
    private val callback: ActionCallback<R, NetworkFailure>,
) : ParametrizedAction<P> {

    /**
     * The proxy is created once for each query, so every execute reuses it.
     */
    private val service: S = retrofit.create(serverService)
    private val mainThread = Handler(Looper.getMainLooper())

    protected abstract fun getServiceCall(service: S, param: P): Call<R>

    override fun execute(param: P) {
        getServiceCall(service, param).enqueue(object : Callback<R> {
            override fun onResponse(call: Call<R>, response: Response<R>) {
                mainThread.post {
                    // isSuccessful is true for codes 200 to 299, and the body may still be null.
                    // For example, a 404 reply arrives as NetworkFailure(404, null) and not as an
                    // exception.
                    if (response.isSuccessful) {
                        callback.onResponse(response.body())
                    } else {
                        callback.onFailure(NetworkFailure(response.code(), null))
                    }
                }
            }

            override fun onFailure(call: Call<R>, t: Throwable) {
                // This branch covers calls that got no HTTP reply, so the code is null and the
                // cause holds the exception.
                mainThread.post { callback.onFailure(NetworkFailure(null, t)) }
            }
        })
    }
}
