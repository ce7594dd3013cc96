/*
 * Turns a Statistics event into its request parameter and sends that parameter's URL through
 * StatisticsService. buildUseCaseObservable is the entry point that SingleUseCase uses. The
 * private mapping picks a parameter type for each event kind.
 */
package com.easy_wallpapers.appcore.managers

import android.content.Context
import com.cynelix.core.queries.rx.SingleUseCase
import com.cynelix.core.queries.statistics.StaticticParam
import com.cynelix.core.queries.statistics.Statistics
import com.cynelix.core.queries.statistics.StatisticDownload
import com.cynelix.core.queries.statistics.StatisticFavorite
import com.cynelix.core.queries.statistics.StatisticSet
import com.cynelix.core.queries.statistics.StatisticShare
import com.cynelix.core.queries.statistics.StatisticShow
import com.cynelix.core.queries.statistics.StatisticsResult
import com.cynelix.core.queries.statistics.StatisticsService
import com.obsavo.viewmodel.executor.PostExecutionThread
import com.obsavo.viewmodel.executor.ThreadExecutor
import io.reactivex.rxjava3.core.Single

/**
 * Sends one statistics event to vote.php with the parameter its StaticticParam gives it.
 */
class StatisticsUseCase(
    context: Context,
    private val statisticsService: StatisticsService,
    threadExecutor: ThreadExecutor,
    postExecutionThread: PostExecutionThread
) : SingleUseCase<StatisticsResult, Statistics>(threadExecutor, postExecutionThread) {

    /**
     * defer builds the request only when the Single is subscribed, and builds it again for each
     * subscription.
     */
    override fun buildUseCaseObservable(params: Statistics): Single<StatisticsResult> =
        Single.defer { statisticsService.sendStatistics(params.toParam().url) }

    /**
     * The when has no else branch, so every Statistics subtype must appear here or the code does
     * not compile. Like and Unlike share StatisticFavorite and differ only in the flag.
     */
    private fun Statistics.toParam(): StaticticParam = when (this) {
        is Statistics.Like -> StatisticFavorite(wallpaperId, true)
        is Statistics.Unlike -> StatisticFavorite(wallpaperId, false)
        is Statistics.Download -> StatisticDownload(wallpaperId)
        is Statistics.Share -> StatisticShare(wallpaperId)
        is Statistics.SetOnDashboard -> StatisticSet(wallpaperId)
        is Statistics.JustShow -> StatisticShow(wallpaperId)
    }
}
