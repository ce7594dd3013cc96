/*
 * Pairs a status id with its response, null when the request failed.
 */
package com.ixvoro.ownWallpapers

data class StatusResult(val id: String, val response: StatusResponse?)
