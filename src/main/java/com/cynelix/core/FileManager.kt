package com.cynelix.core

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * Where the app keeps its files: downloads go to the public Pictures/<exportDirName> folder,
 * files made for one action to the cache, own wallpapers to the app's private storage.
 */
class FileManager(private val context: Context, private val exportDirName: String) {

    /**
     * mkdirs runs on every call, so each getter creates its folder; the file itself is never
     * created.
     */
    private fun dir(parent: File, name: String) = File(parent, name).apply { mkdirs() }

    private val ownWallpapersDir get() = dir(context.filesDir, "own_wallpapers")

    /**
     * The same name with another suffix gives another file; the suffix defaults to jpg.
     */
    fun getDownloadedWallpaperFile(name: String, suffix: String = "jpg") = File(
        dir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), exportDirName),
        "$name.$suffix"
    )

    /**
     * Cache files are named by wallpaper id, so the same id always maps to the same path and
     * overwrites it.
     */
    fun getShareFile(wallpaperId: String) = File(dir(context.cacheDir, "share"), "$wallpaperId.jpg")

    fun getDownloadCacheFile(wallpaperId: String) = File(dir(context.cacheDir, "download"), "$wallpaperId.jpg")

    fun getSetAsFile(wallpaperId: String) = File(dir(context.cacheDir, "set_as"), "$wallpaperId.jpg")

    /**
     * Placed directly in the cache root, with no subfolder.
     */
    fun getTmpFileWithExt(name: String, ext: String) = File(context.cacheDir, "$name.$ext")

    /** The image an own wallpaper was made from, stored under its id. */
    fun getFile(id: String) = File(ownWallpapersDir, id)

    /**
     * The same file as getFile: the image is stored under the bare id, with no extension.
     */
    fun getOwnWallpaperImageFile(id: String) = getFile(id)

    fun getOwnWallpaperMp4file(id: String) = File(ownWallpapersDir, "$id.mp4")

    fun getOwnWallpaperVideoFile(id: String) = getOwnWallpaperMp4file(id)

    fun getOwnWallpaperThumbnailFile(id: String) = File(ownWallpapersDir, "${id}_thumbnail.jpg")
}
