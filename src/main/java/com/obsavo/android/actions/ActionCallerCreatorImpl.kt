package com.obsavo.android.actions

import com.obsavo.operators.actions.ParametrizedAction

/**
 * Builds an action that creates a caller for each value, starts it under [requestCode] and
 * reports its answer to the onResult callback.
 *
 * The answer is read by the caller that started the request; when the screen was recreated in
 * between, that caller is gone and the callback gets null.
 */
class ActionCallerCreatorImpl<P, R>(
    private val provider: ActionCallerProvider,
    private val creator: (P) -> ActionCaller<R>,
    private val requestCode: Int
) {
    /**
     * One slot for the caller awaiting an answer; a later start replaces an earlier caller that is
     * still waiting.
     */
    private var pending: ActionCaller<R>? = null

    fun onResult(callback: (R?) -> Unit): ParametrizedAction<P> {
        // Registered on each onResult call; the provider keeps one handler per request code, so
        // the last registration wins.
        provider.register(requestCode) { result ->
            val caller = pending
            // Cleared before the callback runs, so a second answer for the same start reads
            // nothing and gives null.
            pending = null
            callback(caller?.readResult(result))
        }
        return ParametrizedAction { param ->
            val caller = creator(param)
            pending = caller
            // A start that returns false or throws never reaches the handler, so the failure is
            // reported here and the slot is freed.
            try {
                if (!provider.start(caller, requestCode)) {
                    pending = null
                    callback(caller.failure(IllegalStateException("No activity to start from")))
                }
            } catch (e: Exception) {
                pending = null
                callback(caller.failure(e))
            }
        }
    }
}
