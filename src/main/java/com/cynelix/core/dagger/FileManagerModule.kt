/*
 * Provides one FileManager per component, built from the Context and the app name passed to this
 * module's constructor.
 */
package com.cynelix.core.dagger

import android.content.Context

import com.cynelix.core.FileManager

import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class FileManagerModule(private val appName: String) {

    @Provides
    @Singleton
    fun getFileManager(
        context: Context
    ): FileManager =
        FileManager(context, appName)
}
