package com.ixvoro.ownWallpapers

/**
 * The server's answer to an accepted upload: the id its status is asked for under.
 */
data class ResponseData(val id: String)
