package com.cynelix.phone_wallpapers

import android.content.Context
import com.obsavo.wallpaper_support.helpers.getRealDeviceSizeInPixels
import kotlin.math.abs

// Calculates the screen ratio (the height divided by the width, multiplied by 100) from a context.
private fun calculateScreenRatio(context: Context): Int {
	val displaySize = getRealDeviceSizeInPixels(context.applicationContext)
	// Example: a 1080 x 1920 screen gives 1920 / 1080 * 100 = 177 after truncation.
	return (displaySize.y / displaySize.x.toFloat() * 100).toInt()
}

// Finds the closest number from the screen ratio in a list of numbers.
private fun findClosestNumber(numbers: List<Int>, screenRatio: Int) : Int? = numbers.reduceOrNull { closest, number ->
	if (abs(number - screenRatio) < abs(closest - screenRatio)) number else closest
}

// Retrieves the closest screen ratio for MP4 files from a context.
fun getClosestScreenRatioForMp4(context: Context, availableRatios: List<Int>): Int {
	val displayRatio = calculateScreenRatio(context)
	val closestRatio = findClosestNumber(availableRatios, displayRatio)

	// An empty list of ratios falls back to 178.
	return closestRatio ?: 178
}
