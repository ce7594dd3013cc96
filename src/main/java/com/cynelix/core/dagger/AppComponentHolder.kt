@file:JvmName("AppComponentKt")

package com.cynelix.core.dagger

/**
 * The application's Dagger graph, built once by BaseApplication.onCreate. Kotlin reads it as
 * appComponent or getAppComponent(), Java as AppComponentKt.getAppComponent().
 */
@get:JvmName("appComponent")
lateinit var appComponent: AppComponent

/**
 * Throws UninitializedPropertyAccessException when read before BaseApplication.onCreate sets it.
 */
fun getAppComponent(): AppComponent = appComponent
