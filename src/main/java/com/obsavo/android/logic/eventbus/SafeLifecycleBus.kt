package com.obsavo.android.logic.eventbus

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.CopyOnWriteArrayList

interface SafeLifecycleEvents {
    fun onStartSafeLifecycle()
    fun onStopSafeLifecycle()
    fun onDestroySafeLifecycle()
}

/**
 * Pairs each listener's start with its destroy: onStartSafeLifecycle comes once, at the first
 * start after registering (at once when already started), onStopSafeLifecycle at every stop, and
 * onDestroySafeLifecycle once when the lifecycle ends, after which the listeners are dropped.
 */
class SafeLifecycleBus(private val lifecycle: Lifecycle) {
    private class Entry(val events: SafeLifecycleEvents, var started: Boolean = false)

    /**
     * Copy-on-write, so a listener can register while a lifecycle callback walks the list.
     */
    private val entries = CopyOnWriteArrayList<Entry>()

    private val observer = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            // start skips entries already started, so a listener starts only once however often
            // the screen restarts.
            entries.forEach { start(it) }
        }

        override fun onStop(owner: LifecycleOwner) {
            entries.forEach { it.events.onStopSafeLifecycle() }
        }

        override fun onDestroy(owner: LifecycleOwner) {
            entries.forEach { it.events.onDestroySafeLifecycle() }
            // Cleared after notifying, so a destroyed lifecycle holds no listeners.
            entries.clear()
            lifecycle.removeObserver(this)
        }
    }

    init {
        lifecycle.addObserver(observer)
    }

    fun register(events: SafeLifecycleEvents) {
        // A destroyed lifecycle sends no more events, so the listener is not kept and never
        // called.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) return
        val entry = Entry(events)
        entries.add(entry)
        // An entry added after onStart would miss it, so it is started here.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) start(entry)
    }

    private fun start(entry: Entry) {
        if (!entry.started) {
            entry.started = true
            entry.events.onStartSafeLifecycle()
        }
    }
}
