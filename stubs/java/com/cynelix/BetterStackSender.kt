// Stand-in for the Better Stack log sender, whose ingestion service can't be had here: it writes
// each log entry to the device log.
package com.cynelix

import android.util.Log
import org.json.JSONObject

class BetterStackSender {
    fun send(payload: JSONObject) {
        Log.d("BetterStackSender", payload.toString())
    }
}
