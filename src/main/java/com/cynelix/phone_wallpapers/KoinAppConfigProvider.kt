/*
 * Wraps a Koin lookup of AppConfig as a no-argument function, so each call to invoke resolves the
 * instance afresh from the component's Koin scope.
 */
package com.cynelix.phone_wallpapers

import android.content.ComponentCallbacks
import config.AppConfig
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class KoinAppConfigProvider(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> Any {
    /**
     * The result is typed Any, so callers must cast it, and the qualifier and parameters, either
     * possibly null, pass to Koin unchanged.
     */
    override fun invoke(): Any {
        val koin: Scope = componentCallbacks.getKoinScope()
        return koin.get<AppConfig>(AppConfig::class, qualifier, parameters)
    }
}
