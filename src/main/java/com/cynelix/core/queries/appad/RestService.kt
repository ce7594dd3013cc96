/*
 * Hands out an implementation of a given Retrofit service interface.
 */
package com.cynelix.core.queries.appad

interface RestService {
    fun <T> service(clazz: Class<T>): T
}
