/*
 * A single-method receiver of one result, which may be null.
 */
package com.obsavo.operators.callbacks

fun interface ResponseCallback<T> {
    fun onResponse(response: T?)
}
