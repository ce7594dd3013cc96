/*
 * Process-wide singleton holding a shared atomic counter and a yes/no flag, which toastContent
 * renders as one text line ending in two newlines.
 */
package com.cynelix.phone_wallpapers

import java.util.concurrent.atomic.AtomicInteger

object AdsCounter {

        /**
         * An AtomicInteger, so increments from different threads are not lost.
         */
        val counter = AtomicInteger(0)
        private val code3Counter = AtomicInteger(0)
        private var choosedByPingLessThanPring : Boolean = false

        val toastContent: String get() {
                val builder = StringBuilder()

                builder.append("Czy wybrano serwer na podstawie ping<pring: ").append(if(choosedByPingLessThanPring) "tak" else "nie").append("\n\n")

                return builder.toString()
        }
}
