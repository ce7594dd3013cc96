/*
 * A process-wide singleton that stores the last index passed to notifyObservers and forwards it to
 * each registered observer in registration order. currentIndex starts at 0 and is set before any
 * observer runs. An observer registered twice is notified twice.
 */
package com.cynelix.phone_wallpapers.fragments

object ViewPagerObserver {
    interface Observer {
        fun update(index: Int)
    }
    private val observers = mutableListOf<Observer>()

    var currentIndex: Int = 0
        private set

    fun clearObservers() {
        observers.clear()
    }

    fun notifyObservers(index: Int) {
        currentIndex = index
        for (observer in observers) {
            observer.update(index)
        }
    }

    fun registerObserver(observer: Observer) {
        observers.add(observer)
    }

    fun unregisterObserver(observer: Observer) {
        observers.remove(observer)
    }
}
