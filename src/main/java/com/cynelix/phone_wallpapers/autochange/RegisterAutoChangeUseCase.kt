/*
 * Registers this device for auto-change pushes. buildUseCaseObservable fills a request URL
 * template with the device language, the push token from TokenHolder and the interval passed as
 * params, then sends it through AutoChangeApi. RegisterResponse is the parsed reply, and the
 * unregister use case returns the same type.
 */
package com.cynelix.phone_wallpapers.autochange

import android.content.Context
import com.cynelix.core.TokenHolder
import com.cynelix.core.queries.rx.SingleUseCase
import com.obsavo.viewmodel.executor.PostExecutionThread
import com.obsavo.viewmodel.executor.ThreadExecutor
import io.reactivex.rxjava3.core.Single
import java.util.Locale

class RegisterAutoChangeUseCase(
    private val context: Context,
    private val api: AutoChangeApi,
    threadExecutor: ThreadExecutor,
    postExecutionThread: PostExecutionThread
) : SingleUseCase<RegisterAutoChangeUseCase.RegisterResponse, String>(
    threadExecutor,
    postExecutionThread
) {
    /**
     * equals, hashCode and toString all depend only on status, so two responses with the same
     * status are equal.
     */
    class RegisterResponse {
        private var status: String? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RegisterResponse) return false

            if (status != other.status) return false

            return true
        }

        override fun hashCode(): Int {
            return status.hashCode()
        }

        override fun toString(): String {
            return "RegisterResponse(status=$status)"
        }
    }

    override fun buildUseCaseObservable(params: String): Single<RegisterResponse> {
        val token = TokenHolder().getToken(context)
        // This is only the language code, for example "en", with no country part.
        val locale = Locale.getDefault().language

        // Each placeholder is swapped by a plain string replace. For example, with params "15min"
        // and language "en", the query gets interval=15min and jezyk=en.
        return api.registerAutoChange(
            url = "https://push.service.example/android/powiadomienia_push_tapety.php?opcja=dodaj&interval={interval}&tokenFCM={token}&jezyk={lang}"
                .replace("{lang}", locale)
                .replace("{token}", token)
                .replace("{interval}", params)
        )
    }
}
