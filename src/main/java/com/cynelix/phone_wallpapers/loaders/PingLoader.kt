/*
 * Keeps the DefaultServerContainer passed to its constructor and declares no other members.
 */
package com.cynelix.phone_wallpapers.loaders

import com.cynelix.phone_wallpapers.servres.DefaultServerContainer

class PingLoader(
    private val defaultServerContainer: DefaultServerContainer
) {
}
