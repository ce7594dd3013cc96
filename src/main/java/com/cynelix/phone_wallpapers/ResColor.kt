/*
 * Resolves a color resource id to its int value through ContextCompat.
 */
package com.cynelix.phone_wallpapers

import android.content.Context
import androidx.core.content.ContextCompat

fun getResColor(context: Context, colorId: Int): Int = ContextCompat.getColor(context, colorId)
