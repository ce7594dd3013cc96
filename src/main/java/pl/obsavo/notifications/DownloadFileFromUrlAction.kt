/*
 * Downloads a URL into a given file with OkDownload and reports the result once through the
 * constructor callback as a (file or null, url) pair. An existing file is handled first: if
 * canOverride is true it is deleted, otherwise the callback gets it at once and nothing is
 * fetched. Otherwise the task is enqueued, and its end cause decides whether the downloaded file
 * or null is reported.
 */
package pl.obsavo.notifications

import android.net.Uri
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener2
import java.io.File

/**
 * class responsible for downloading a file from url and putting it into the given file
 */
class DownloadFileFromUrlAction(private val callback: (File?, String) -> Unit) {
    fun execute(url: String, fileToSave: File, canOverride: Boolean) {
        if (fileToSave.exists()) {
            if (canOverride) {
                fileToSave.delete()
            } else {
                return callback(fileToSave, url)
            }
        }
        // If Uri.fromFile throws, the catch yields null and the elvis reports null to the callback
        // before returning.
        val uri: Uri = try {
            Uri.fromFile(fileToSave)
        } catch (t: Exception) {
            null
        } ?: return onError(RuntimeException("Unable to create uri"), url, fileToSave).also {
            callback(null, url)
        }

        DownloadTask.Builder(url, uri)
            .setPassIfAlreadyCompleted(true)
            .build().enqueue(object : DownloadListener2() {
                override fun taskStart(task: DownloadTask) {}

                override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?) {
                    when (cause) {
                        EndCause.COMPLETED -> onResponse(task.file, url)
                        EndCause.ERROR,
                        EndCause.PRE_ALLOCATE_FAILED,
                        EndCause.FILE_BUSY,
                        EndCause.SAME_TASK_BUSY -> onError(realCause, task.url, task.file)
                        else -> onResponse(null, url)
                    }
                }
            })
    }

    private fun onError(
        throwable: Throwable?,
        url: String,
        file: File?
    ) {
        onResponse(null, url)
    }

    fun onResponse(file: File?, url: String) {
        return callback(file, url)
    }
}
