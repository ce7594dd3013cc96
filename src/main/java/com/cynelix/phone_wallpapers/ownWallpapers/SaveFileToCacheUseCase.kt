package com.cynelix.phone_wallpapers.ownWallpapers

import com.cynelix.core.FileManager
import com.cynelix.core.queries.rx.SingleUseCase
import com.obsavo.viewmodel.executor.PostExecutionThread
import com.obsavo.viewmodel.executor.ThreadExecutor
import io.reactivex.rxjava3.core.Single
import java.io.File

/**
 * Keeps the image an own wallpaper was sent with under its id, so it can be sent again.
 */
class SaveFileToCacheUseCase(
    private val fileManager: FileManager,
    threadExecutor: ThreadExecutor,
    postExecutionThread: PostExecutionThread
) : SingleUseCase<File, SaveFileToCacheUseCase.CacheFileParams>(threadExecutor, postExecutionThread) {

    override fun buildUseCaseObservable(params: CacheFileParams): Single<File> = Single.fromCallable {
        // Overwrites any earlier image under the same id; a failed write reaches the subscriber as
        // an error.
        fileManager.getOwnWallpaperImageFile(params.id).apply { writeBytes(params.bytes) }
    }

    class CacheFileParams(val bytes: ByteArray, val id: String)
}
