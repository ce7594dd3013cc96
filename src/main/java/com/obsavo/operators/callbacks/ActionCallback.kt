package com.obsavo.operators.callbacks

/**
 * Receives either the response or the failure of one operation.
 */
interface ActionCallback<T, E> : ResponseCallback<T> {
    /**
     * Successes still arrive through the inherited onResponse, with a nullable value.
     */
    fun onFailure(error: E)
}
