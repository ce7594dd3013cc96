/*
 * Enum with two constants, SEND_OWN_WALLPAPER and SHARE; it holds no data.
 */
package com.cynelix.phone_wallpapers

enum class FunctionType {

    SEND_OWN_WALLPAPER, SHARE
}
