// Stand-in for the Better Stack log sender, whose ingestion service can't be had here: it keeps
// each log entry in memory and writes it to the device log.
package com.cynelix

import android.util.Log
import org.json.JSONObject

class BetterStackSender {
    fun send(payload: JSONObject) {
        synchronized(sent) { sent.add(payload) }
        Log.d("BetterStackSender", payload.toString())
    }

    companion object {
        val sent = mutableListOf<JSONObject>()
    }
}
