package com.obsavo.android.logic.eventbus

import com.obsavo.operators.modernEventBus.EventBus
import com.obsavo.operators.modernEventBus.EventObserver

/**
 * Keeps [observer] registered on [bus] from the start of the lifecycle it is registered with
 * until that lifecycle ends.
 */
class AutoSimpleEventBus<T>(
    private val bus: EventBus<T>,
    private val observer: EventObserver<T>
) : SafeLifecycleEvents {
    override fun onStartSafeLifecycle() {
        bus.register(observer)
    }

    /**
     * Stays registered while stopped, so events still arrive while the screen is in the
     * background.
     */
    override fun onStopSafeLifecycle() {}

    override fun onDestroySafeLifecycle() {
        bus.unregister(observer)
    }
}
