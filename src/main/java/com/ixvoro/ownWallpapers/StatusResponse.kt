/*
 * Server status for one request: success flag, info text, optional video URL.
 */
package com.ixvoro.ownWallpapers

data class StatusResponse(val ok: Boolean, val info: String, val url_mp4: String?)
