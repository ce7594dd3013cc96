/*
 * Unregisters this device from auto-change pushes. buildUseCaseObservable puts the push token from
 * TokenHolder into the removal URL and calls AutoChangeApi, returning the same RegisterResponse
 * type as registration. Unlike registration, the request carries only the token, with no interval
 * or language.
 */
package com.cynelix.phone_wallpapers.autochange

import android.content.Context
import com.cynelix.core.TokenHolder
import com.cynelix.core.queries.rx.SingleUseCase
import com.obsavo.viewmodel.executor.PostExecutionThread
import com.obsavo.viewmodel.executor.ThreadExecutor
import io.reactivex.rxjava3.core.Single

class UnregisterAutoChangeUseCase(
    private val context: Context,
    private val api: AutoChangeApi,
    threadExecutor: ThreadExecutor,
    postExecutionThread: PostExecutionThread
) : SingleUseCase<RegisterAutoChangeUseCase.RegisterResponse, String>(
    threadExecutor,
    postExecutionThread
) {
    override fun buildUseCaseObservable(params: String): Single<RegisterAutoChangeUseCase.RegisterResponse> {
        val token = TokenHolder().getToken(context)

        return api.unregisterAutoChange(
            url = "https://push.service.example/android/powiadomienia_push_tapety.php?opcja=usun&tokenFCM={token}"
                .replace("{token}", token)
        )
    }
}
