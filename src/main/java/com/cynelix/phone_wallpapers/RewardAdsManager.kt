/*
 * Lets each function type run free a few times per day and then asks for an ad. Counts live in
 * shared preferences and are all wiped when the stored date is not today.
 */
package com.cynelix.phone_wallpapers

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

open class RewardAdsManager(context: Context) {
	private val prefs = context.getSharedPreferences("reward_ads_prefs", Context.MODE_PRIVATE)
	private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

	private val limits = mapOf(
		FunctionType.SEND_OWN_WALLPAPER to 1,
		FunctionType.SHARE to 2
	)

	protected open fun getToday(): String {
		return dateFormat.format(Calendar.getInstance().time)
	}

	private fun resetIfNeeded() {
		val lastDate = prefs.getString("last_reset_date", null)
		val today = getToday()

		if (lastDate != today) {
			prefs.edit()
				.clear().putString("last_reset_date", today)
				.apply()
		}
	}

	fun checkAndTrack(function: FunctionType): RewardResult {
		resetIfNeeded()

		val key = "count_${function.name}"
		val count = prefs.getInt(key, 0)
		// Types with no entry get 0 and always return SHOW_AD. For SHARE, the first two calls of a
		// day return FREE and the third returns SHOW_AD.
		val limit = limits[function] ?: 0

		return if (count < limit) {
			prefs.edit().putInt(key, count + 1).apply()
			RewardResult.FREE
		} else {
			RewardResult.SHOW_AD
		}
	}
}
