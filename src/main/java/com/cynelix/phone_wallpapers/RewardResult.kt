/*
 * Tells the caller whether a function may run free or needs an ad.
 */
package com.cynelix.phone_wallpapers

enum class RewardResult {
	FREE, SHOW_AD
}
