package com.ixvoro.ownWallpapers

import com.cynelix.core.queries.rx.SingleUseCase
import com.cynelix.phone_wallpapers.ownWallpapers.OwnWallpapersApi
import com.obsavo.viewmodel.executor.PostExecutionThread
import com.obsavo.viewmodel.executor.ThreadExecutor
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

class OwnWallpaperStatusesUseCase(
    private val ownWallpapersApi: OwnWallpapersApi,
    threadExecutor: ThreadExecutor,
    postExecutionThread: PostExecutionThread
) : SingleUseCase<List<StatusResult>, List<String>>(threadExecutor, postExecutionThread) {

    override fun buildUseCaseObservable(
        params: List<String>
    ): Single<List<StatusResult>> {
        // Each status is requested on the io scheduler, so the calls run in parallel rather than
        // one after another.
        val requests = params.map { statusId ->
            ownWallpapersApi.getStatus("https://wallpapers.example/comfyui/api_onekat.php?status_id=$statusId")
                .map { StatusResult(statusId, it) }
                .onErrorReturn { StatusResult(statusId, null) }
                .subscribeOn(Schedulers.io())
        }
        // Results keep the order of the given ids, whatever order the requests finish in; no ids
        // give an empty list, which zip over no sources would not emit.
        if (requests.isEmpty()) return Single.just(emptyList())
        return Single.zip(requests) { results -> results.map { it as StatusResult } }
    }
}
