/*
 * Connects one okdownload task to an RxJava emitter. When the task ends, it emits one
 * EntranceResult and then completes the stream. The result carries the file when the download
 * completed, or a null file for the failure causes handled below.
 */
package com.cynelix.phone_wallpapers.single

import com.cynelix.core.queries.appad.EntranceContent
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener2
import io.reactivex.rxjava3.core.ObservableEmitter
import java.io.File

class EntranceDownloadListener(private val emitter: ObservableEmitter<GetEntranceImageUseCase.EntranceResult>,
                               private val file: File,
                               private val content: EntranceContent
) : DownloadListener2() {
    override fun taskStart(task: DownloadTask) {

    }

    override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?) {
        // Any other end cause, such as cancellation, emits nothing before completing, so a Single
        // built with singleOrError fails with NoSuchElementException.
        when(cause) {

            EndCause.COMPLETED -> {
                emitter.onNext(GetEntranceImageUseCase.EntranceResult(file, content))
            }
            EndCause.ERROR -> {
                emitter.onNext(GetEntranceImageUseCase.EntranceResult(null, content))
            }
            EndCause.PRE_ALLOCATE_FAILED -> {
                emitter.onNext(GetEntranceImageUseCase.EntranceResult(null, content))
            }
            EndCause.FILE_BUSY -> {
                emitter.onNext(GetEntranceImageUseCase.EntranceResult(null, content))
            }
            EndCause.SAME_TASK_BUSY -> {
                emitter.onNext(GetEntranceImageUseCase.EntranceResult(null, content))
            }

            else -> {

            }
        }

        // Completion is sent on every end cause, after at most one onNext.
        emitter.onComplete()
    }
}
