/*
 * Stores when the live-wallpaper dialog was last confirmed and allows showing it again only after
 * more than one day.
 */
package com.cynelix.phone_wallpapers

import android.content.Context
import com.obsavo.android.dagger.Store
import java.util.Calendar
import java.util.concurrent.TimeUnit

class SetLiveWallpaperMessageContainer(private val context: Context) {
	private var store: Store = Store(context)

	fun onDialogOKClicked() {
		store.updateValue {
			putLong(LAST_OK_DATE, Calendar.getInstance().timeInMillis)
		}
	}

	fun shouldDialogBeShown() : Boolean {
		// With no stored time, last is 0, so the dialog is shown.
		val last = store.sharedPreferences.getLong(LAST_OK_DATE, 0L)
		val current = Calendar.getInstance().timeInMillis
		val oneDayInMillis = TimeUnit.DAYS.toMillis(1)

		return current - last > oneDayInMillis
	}

	companion object {
		private const val LAST_OK_DATE = "SetLiveWallpaperMessageContainer.LAST_OK_DATE"
	}
}
