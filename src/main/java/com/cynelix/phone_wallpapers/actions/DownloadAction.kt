/*
 * Fetches a wallpaper image or mp4 for a requested action, reusing a local file that already
 * exists and passes validation. The result goes to the callback as a copy of the incoming values
 * with the file set, or with null after a failure. execute stores the request in actionHolder,
 * which onResponse reads later, so a response always reports against the values execute stored
 * last. The URL and target file are both chosen from the mp4 flag and the option, and downloads
 * run through OkDownload with up to three attempts. Progress integers arrive through propagate and
 * drive the progress view and dialog.
 */
package com.cynelix.phone_wallpapers.actions

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.media.MediaScannerConnection.MediaScannerConnectionClient
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.cynelix.core.FileManager
import com.cynelix.core.dagger.ServerConfigProvider
import com.cynelix.core.dagger.appComponent
import com.cynelix.core.logger.ActionLogger
import com.cynelix.phone_wallpapers.getClosestScreenRatioForMp4
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import com.obsavo.operators.actions.ParametrizedAction
import com.obsavo.operators.callbacks.ResponseCallback
import com.obsavo.operators.modernEventBus.EventPropagator
import com.obsavo.operators.values.ValueHolder
import com.obsavo.wallpaper_support.actions.ActionValues
import com.obsavo.wallpaper_support.files.GenericFileProvider
import com.obsavo.wallpaper_support.helpers.AdAvailableOption
import com.obsavo.wallpaper_support.helpers.WallpaperOption
import java.io.File

class DownloadAction(
    private val activity: Activity,
    private val callback: EventPropagator<ActionValues>,
    private val progressView: ParametrizedAction<Boolean>,
    private val fileManager: FileManager
) : ParametrizedAction<ActionValues>, ResponseCallback<File>, EventPropagator<Int> {

    companion object

    private var mDialog: ProgressDialog? = null

    /**
     * Holds the request in flight; written by execute before any response path and read by
     * onResponse for the option, the ad state and the copy sent to the callback.
     */
    private val actionHolder = ValueHolder<ActionValues>()

    /**
     * Gets a ratio from getClosestScreenRatioForMp4 for this activity and the configured
     * screenRatios, then builds the current server's mp4 URL for it.
     */
    private fun getBestMp4Address(wallpaperId: Int, serverConfig: ServerConfigProvider): String {
        val screenRatioForMp4 =
            getClosestScreenRatioForMp4(activity, serverConfig.screenRatios)
        return serverConfig.currentServer.getWallpaperDownloadMp4(wallpaperId, screenRatioForMp4)
    }

    /**
     * The mp4 flag wins over every option; otherwise SHARE, the three set options and everything
     * else (such as DOWNLOAD) each map to a different current-server URL. The server config is
     * read on each call, so a server switch applies to the next request.
     */
    private val wallpaperDownloadAddressProvider: (ActionValues) -> String =
        { actionValues ->
            val currentServer = appComponent.serverConfig.currentServer
            when {
                actionValues.isMp4 -> getBestMp4Address(
                    actionValues.wallpaperId,
                    appComponent.serverConfig
                )

                actionValues.option == WallpaperOption.SHARE -> currentServer.getWallpaperShare(
                    actionValues.wallpaperId
                )

                actionValues.option == WallpaperOption.SET_WALLPAPER ||
                        actionValues.option == WallpaperOption.SET_ON_LOCKSCREEN ||
                        actionValues.option == WallpaperOption.SET_BY_SYSTEM_INTENT ->
                    currentServer.getWallpaperSet(actionValues.wallpaperId)

                else ->
                    currentServer.getWallpaperDownload(actionValues.wallpaperId)
            }

        }


    /**
     * Uses the same order of checks as the URL choice, but SET_BY_SYSTEM_INTENT gets its own file
     * here while sharing the set URL. Mp4 names carry a millisecond timestamp, so wallpaper 42
     * becomes "42_<millis>" with suffix mp4 and an existing mp4 is practically never reused.
     */
    private val fileProvider: (ActionValues) -> File =
        { actionValues ->
            val fileManager = appComponent.fileManager
            when {
                actionValues.isMp4 -> fileManager.getDownloadedWallpaperFile(
                    actionValues.wallpaperId.toString() + "_" + System.currentTimeMillis(),
                    suffix = "mp4"
                )

                actionValues.option == WallpaperOption.SHARE -> fileManager.getShareFile(
                    actionValues.wallpaperId.toString()
                )

                actionValues.option == WallpaperOption.SET_WALLPAPER ||
                        actionValues.option == WallpaperOption.SET_ON_LOCKSCREEN ->
                    fileManager.getDownloadCacheFile(
                        actionValues.wallpaperId.toString()
                    )

                actionValues.option == WallpaperOption.SET_BY_SYSTEM_INTENT -> fileManager.getSetAsFile(
                    actionValues.wallpaperId.toString()
                )

                else -> fileManager.getDownloadedWallpaperFile(
                    actionValues.wallpaperId.toString(),
                )
            }

        }

    /**
     * Returns true for any URL ending in "mp4" (before any query) without checking the file. Otherwise a missing,
     * empty or undecodable image file counts as invalid, and existing bad files are deleted.
     */
    internal fun validateOrDeleteJpgFile(fileUrl: String, file: File): Boolean {
        if (fileUrl.substringBefore('?').endsWith("mp4")) return true
        if (!file.exists()) return false
        if (file.length() == 0L) {
            file.delete()
            return false
        }
        return try {
            // inJustDecodeBounds reads only the image header, so the file is checked without
            // allocating its pixels.
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(file.absolutePath, options)
            // A file that cannot be decoded leaves outWidth and outHeight at -1, so it takes the
            // delete branch.
            if (options.outWidth > 0 && options.outHeight > 0) {
                true
            } else {
                val deleted = file.delete()
                Log.d("DownloadAction: ", "Deleted invalid JPG file: ${file.absolutePath}, result of delete: $deleted")
                false
            }
        } catch (e: Exception) {
            file.delete()
            false
        }
    }

    override fun execute(actionValues: ActionValues) {

        // An id of 0 skips the download and passes the values straight through unchanged, with
        // whatever file they already carry.
        if (actionValues.wallpaperId == 0) {
            callback.propagate(actionValues)
            return
        }

        actionHolder.value = actionValues
        val downloadAddress = wallpaperDownloadAddressProvider(actionValues)
        val file = fileProvider(actionValues)

        // The result is ignored. The call is made so that a bad cached image (non-mp4 URLs only)
        // is deleted and the exists check below sees only files that passed.
        validateOrDeleteJpgFile(downloadAddress, file)
        val existingFile = File(file.absolutePath)


        // A cache hit is answered synchronously, with no network call.
        if (existingFile.exists()) {
            onResponse(existingFile)
            return
        }
        // Own wallpapers are copied over the target file from the local mp4 store and reported at
        // once. If the source is missing, copyTo throws and the exception leaves execute.
        val fileUri: Uri? = if (actionValues.isOwnWallpaper) {
            fileManager.getOwnWallpaperMp4file(actionValues.wallpaperId.toString())
                .copyTo(existingFile, true)
            onResponse(existingFile)
            return
        } else {
            try {
                Uri.fromFile(existingFile)
            } catch (e: Exception) {
                null
            }
        }

        if (fileUri == null) {
            onError(RuntimeException("Unable to create uri"), downloadAddress, existingFile)
            return
        }

        // Both outcomes end in onResponse. A failure is first logged, then routed through onError.
        downloadWithRetry(downloadAddress, fileUri, onSuccess = { file -> onResponse(file) },
            onFailure = { realCause, url, fl ->
                ActionLogger.logAction("DownloadAction: $realCause")
                onError(realCause, url, fl)
            }
        )
    }


    /**
     * Failure is reported as a normal response with null, which reaches the callback as values
     * with no file.
     */
    private fun onError(throwable: Throwable, url: String, file: File?) {
        // Drops any partial file so that it is not taken as a cached hit next time.
        file?.delete()
        onDownloadImageFinish()
        onResponse(null)
    }


    /**
     * A value of 0 shows the progress view, 1..99 update the dialog, and anything else (100,
     * negative or null) finishes. Finishing only dismisses the dialog; the progress view is hidden
     * in onResponse.
     */
    override fun propagate(progress: Int?) {
        when (progress) {
            in 1..99 -> onDownloadImageProgress(progress)
            0 -> onDownloadImageStart()
            else -> onDownloadImageFinish()
        }
    }

    private fun onDownloadImageStart() {
        progressView.execute(true)
    }

    private fun onDownloadImageProgress(progress: Int?) {
        mDialog?.progress = progress ?: 0
    }

    private fun onDownloadImageFinish() {
        mDialog?.dismiss()
        mDialog = null
    }

    override fun onResponse(response: File?) {
        // For the three set options the progress view is left on, so the next step that consumes
        // the callback has to hide it.
        if (actionHolder.value.option != WallpaperOption.SET_WALLPAPER &&
            actionHolder.value.option != WallpaperOption.SET_BY_SYSTEM_INTENT &&
            actionHolder.value.option != WallpaperOption.SET_ON_LOCKSCREEN
        ) {
            progressView.execute(false)
        }
        val value = actionHolder.value
        // DOWNLOAD always reports AdAvailableOption.AFTER; every other option keeps the incoming
        // ad state.
        val newAdState = if (value.option == WallpaperOption.DOWNLOAD) {
            AdAvailableOption.AFTER
        } else {
            value.adState
        }
        // copy keeps every other field, so the callback receives the original request plus the
        // file, which is null after a failure.
        callback.propagate(value.copy(file = response, adState = newAdState))
    }

    /**
     * Starts indexing one file as soon as it is constructed; the instance keeps its own scanner
     * connection for the client callbacks.
     */
    class SingleMediaScanner(
        private val context: Context,
        private val mFile: File
    ) : MediaScannerConnectionClient {
        /**
         * This is initialized before the init block runs, because property initializers and init
         * blocks execute in declaration order.
         */
        private val mMs: MediaScannerConnection = MediaScannerConnection(context, this)

        init {
            execute()
        }

        /**
         * Requests indexing twice: through the static scanFile with a JPEG MIME type and an
         * ignored result, and through a scan broadcast for the file's provider URI.
         */
        private fun execute() {
            MediaScannerConnection.scanFile(
                context,
                arrayOf(mFile.absolutePath), arrayOf("image/jpeg")
            ) { _, _ -> }
            scanMedia(mFile)
        }


        override fun onMediaScannerConnected() {
            try {
                mMs.scanFile(mFile.absolutePath, "image/*")
                scanMedia(mFile)
            } catch (e: Exception) {
            }
        }

        override fun onScanCompleted(path: String, uri: Uri) {
            try {
                // Disconnect errors are swallowed so that the scanner callback never throws.
                mMs.disconnect()
            } catch (e: Exception) {
            }
        }

        private fun scanMedia(file: File) {
            try {
                // Only a non-null provider URI is broadcast; errors from the lookup or the
                // broadcast are ignored.
                val uriForFile = GenericFileProvider.getUriForFile(context, file)
                if (uriForFile != null) {
                    val scanFileIntent = Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        uriForFile
                    )
                    context.sendBroadcast(scanFileIntent)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Downloads into uri over one connection, with progress callbacks at most every 100 ms.
     * attempt starts at 1. After an error, a cancel or an undecodable result, attempts 1 and 2
     * schedule the next attempt, while attempt 3 calls onFailure, so there are at most three
     * tries.
     */
    fun downloadWithRetry(
        originalUrl: String,
        uri: Uri,
        attempt: Int = 1,
        onSuccess: (File?) -> Unit,
        onFailure: (Exception, String, File?) -> Unit
    ) {
        val url = if (attempt == 1) {
            originalUrl
        } else {
            // Если это не первая попытка, добавляем параметр query для изменения URL
            "$originalUrl?time=${System.currentTimeMillis()}"
        }
        val task = DownloadTask.Builder(url, uri)
            .setConnectionCount(1)
            .setMinIntervalMillisCallbackProcess(100)
            .build()
        Log.d("DownloadAction: ", "Download $url")

       task.enqueue(object : DownloadListener1() {
            override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
                ActionLogger.logAction("Download retry #$attempt for ${task.url} due to $cause")
            }

            override fun taskEnd(
                task: DownloadTask,
                cause: EndCause,
                realCause: Exception?,
                model: Listener1Assist.Listener1Model
            ) {
                when (cause) {
                    EndCause.COMPLETED -> {
                       val file = task.file!!
                        // A completed download still fails if the image does not decode. The check
                        // has already deleted the bad file, so a retry writes afresh.
                        if (validateOrDeleteJpgFile(originalUrl, file)) {
                            ActionLogger.logAction("DownloadAction:  COMPLETED, after $attempt attempt(s)")
                            onSuccess(task.file)
                        } else {
                            ActionLogger.logAction("DownloadAction:  Download failed after 3 attempts")
                            if (attempt < 3) { retryDownload() } else {
                                onFailure(realCause ?: Exception("Download failed after 3 attempts"), task.url, task.file)
                            }
                        }
                    }
                    // Any partial output is removed before retrying or giving up.
                    EndCause.ERROR, EndCause.CANCELED -> {
                        val file = task.file
                        if (file != null && file.exists()) {
                            task.file?.delete()
                        }
                        ActionLogger.logAction("DownloadAction: ${realCause?.message}")
                        if (attempt < 3) {
                            ActionLogger.logAction("DownloadAction:  trying again... (attempt $attempt)")
                            retryDownload()
                        } else {
                            onFailure(realCause ?: Exception("Download failed after 3 attempts"), task.url, task.file)
                        }
                    }
                    else -> onResponse(null)
                }
            }
            private fun retryDownload() {
                // Back-off grows linearly: 1500 ms after attempt 1 and 3000 ms after attempt 2.
                // The next attempt is posted on the main looper, so it is enqueued from the main
                // thread.
                val delayMillis = 1500L * attempt
                Handler(Looper.getMainLooper()).postDelayed({
                    downloadWithRetry(originalUrl, uri, attempt + 1, onSuccess, onFailure)
                }, delayMillis)
            }

            // Start, connect and progress events are not handled, so nothing from this download
            // reaches propagate.
            override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {}

            override fun connected(
                task: DownloadTask,
                blockCount: Int,
                currentOffset: Long,
                totalLength: Long
            ) {
            }

            override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {}
        })
    }
}
