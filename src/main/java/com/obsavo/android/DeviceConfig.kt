package com.obsavo.android

/**
 * The device as the servers are told of it.
 */
data class DeviceConfig(
    val screenWidth: Int,
    val screenHeight: Int,
    val language: String,
)
