/*
 * Receives start and stop notices for the shared video player.
 */
package com.cynelix.phone_wallpapers.fragments

interface PlayerListener {
    fun onPlayStart()
    fun onPlayStopped()
}
