/*
 * Holds the image and five text parts sent together in one wallpaper upload.
 */
package com.cynelix.phone_wallpapers.ownWallpapers

import httpbody.TextPart
import httpbody.Uploads

data class RequestObject(
    val image: Uploads.ImageFile,
    val opis: TextPart,
    val rozdzielczosc: TextPart,
    val jezyk: TextPart,
    val idTel: TextPart,
    val app: TextPart
)
