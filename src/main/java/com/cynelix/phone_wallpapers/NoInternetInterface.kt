/*
 * A callback a parent implements so the no-connection screen can request a retry.
 */
package com.cynelix.phone_wallpapers

interface NoInternetInterface {
  fun tryAgain()
}
