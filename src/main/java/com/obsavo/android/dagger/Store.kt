/*
 * updateValue runs the given edits on one editor of the private obsavo_store file and saves them
 * with apply, without waiting for the disk.
 */
package com.obsavo.android.dagger

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's one preferences file.
 */
class Store(context: Context) {
    val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("obsavo_store", Context.MODE_PRIVATE)

    fun updateValue(update: SharedPreferences.Editor.() -> Unit) {
        sharedPreferences.edit().apply(update).apply()
    }
}
