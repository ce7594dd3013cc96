/*
 * Keeps an in-memory list of timestamped actions since the last clearActions and turns it into a
 * readable report. Each entry is stamped with the time since startTime. logsString numbers the
 * entries and puts the address of the currently selected server at the top.
 */
package com.cynelix.core.logger

import android.util.Log

import com.cynelix.core.dagger.appComponent

object ActionLogger {
    private val listOfActions: MutableList<String> = mutableListOf()
    private var startTime: Long = System.currentTimeMillis()

    fun clearActions() = synchronized(this) {
        listOfActions.clear()
        startTime = System.currentTimeMillis()
    }

    fun logAction(action: String) {
        synchronized(this) {
            // The timestamp is taken inside the lock, so entries are stored in the order they were
            // stamped.
            val uptime = this.uptimeFormatted
            Log.d("ASDASD", "[$uptime] $action")
            listOfActions.add("[$uptime] $action")
        }
    }

    /**
     * Reads the action list under the same lock as logAction, so the list does not change while it
     * is being read.
     */
    val logsString: String
        get() = synchronized(this) {
            val serverConfigProvider = appComponent.serverConfig
            buildString {
                append("Aktualnie wybrany serwer: ${serverConfigProvider.currentServer.adres}\n")
                appendLine()
                listOfActions.forEachIndexed { index, s ->
                    appendLine("${index + 1}. $s")
                    appendLine()
                }
            }
        }

    val uptimeFormatted: String
        get() {
            val uptime = System.currentTimeMillis() - startTime

            // Minutes are dropped, so the seconds wrap every minute; an uptime of 61250 ms prints
            // as 01.250.
            val seconds = (uptime / 1000) % 60
            val millis = uptime % 1000

            return String.format("%02d.%03d", seconds, millis)
        }
}
