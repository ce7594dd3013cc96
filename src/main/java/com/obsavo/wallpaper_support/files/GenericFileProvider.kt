package com.obsavo.wallpaper_support.files

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * Shares the app's files with other apps as content:// URIs (authority "<package>.provider",
 * paths in res/xml/generic_file_paths.xml).
 */
class GenericFileProvider : FileProvider() {
    companion object {
        /**
         * Must equal the authority the provider is declared with; FileProvider rejects any other.
         */
        fun authority(context: Context) = context.packageName + ".provider"

        @JvmStatic
        fun getUriForFile(context: Context, file: File): Uri =
            getUriForFile(context, authority(context), file)
    }
}
