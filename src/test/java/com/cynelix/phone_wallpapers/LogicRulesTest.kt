/*
 * Checks two rules of the app's logic under Robolectric. The first is that StatisticsUseCase turns
 * each Statistics event into one vote address, with that event's own parameter appended. The
 * second is that AutoChangeWallpaperIdProviderImpl refuses an immediate second change unless told
 * to skip the wait, and picks only among the favourites expected below. Trampoline serves as both
 * executors, so each use case runs on the test thread.
 */
package com.cynelix.phone_wallpapers

import org.robolectric.RuntimeEnvironment
import com.cynelix.core.dagger.appComponent
import com.cynelix.core.models.FavouriteWallpaper
import com.cynelix.core.queries.statistics.Statistics
import com.cynelix.core.queries.statistics.StatisticsResult
import com.cynelix.core.queries.statistics.StatisticsService
import com.cynelix.phone_wallpapers.favourite.FavouriteManger
import com.easy_wallpapers.appcore.managers.StatisticsUseCase
import com.obsavo.android.dagger.Store
import com.obsavo.viewmodel.executor.PostExecutionThread
import com.obsavo.viewmodel.executor.ThreadExecutor
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Runs use cases on the calling thread. */
object Trampoline : ThreadExecutor, PostExecutionThread {
    /**
     * Runs the command at once on the caller's thread, so work handed to the executor is done
     * before execute returns.
     */
    override fun execute(command: Runnable) = command.run()
    /**
     * The trampoline scheduler runs work on the current thread instead of a pool, so switching
     * schedulers inside a use case never leaves the test thread.
     */
    override val scheduler: Scheduler = Schedulers.trampoline()
}

@RunWith(RobolectricTestRunner::class)
class LogicRulesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun statisticsReachVoteWithTheEventsParameter() {
        // Records every address the use case asks the service to call, in call order; the final
        // assertion compares the expected list against this one.
        val sent = mutableListOf<String>()
        val service = object : StatisticsService {
            // fromCallable defers the recording until subscription, so only an executed use case
            // adds an address.
            override fun sendStatistics(address: String) = Single.fromCallable {
                sent += address
                StatisticsResult("ok")
            }

            // Throwing here fails the test should the use case call this method instead of
            // sendStatistics.
            override fun onSendStatistics(url: String) = throw UnsupportedOperationException()
        }
        val useCase = StatisticsUseCase(app, service, Trampoline, Trampoline)
        // Six events for wallpaper 7, each awaited with blockingGet before the next starts, so the
        // order of sent matches this list.
        listOf(
            Statistics.Like("7", false), Statistics.Unlike("7", false), Statistics.Download("7", false),
            Statistics.Share("7", true), Statistics.SetOnDashboard("7", false), Statistics.JustShow("7", false),
        ).forEach { useCase.execute(it).blockingGet() }

        // Every expected address shares this prefix, and gid is read from the same app component
        // the use case uses.
        val base = "http://stats.wallpapers.example/android/vote.php?id=7&app_id=1&gid=${appComponent.uniqueAppId}"
        // Each event maps to its own suffix and JustShow to none; for example, Like gives base +
        // "&lubi=tak" and the sixth address is base alone.
        assertEquals(
            listOf("&lubi=tak", "&lubi=nie", "&pobrana=tak", "&udostpenij=tak", "&napulpit=tak", "").map { base + it },
            sent
        )
    }

    @Test
    fun autoChangeSkipsThePreviousWallpaperAndWaits30Seconds() {
        // The id of each favourite is the part of its info before the first #, so the ids are 1, 2
        // and 3; the third, whose info ends in M, must never be picked.
        val favourites = FavouriteManger(app)
        listOf("1#5#T", "2#5#T", "3#5#M").forEach { info ->
            favourites.addFavourites(FavouriteWallpaper().apply { wallpaperId = info.substringBefore("#"); this.info = info })
        }
        // Store and FavouriteManger both sit on the same app context, so the provider reads the
        // favourites just added.
        val provider = AutoChangeWallpaperIdProviderImpl(Store(app), favourites)

        // The first call with false must give a URL; the !! fails the test if it gives null.
        val first = provider.getWallpaperUrlToAutochange(false)!!
        // a second change within 30 s is refused unless the interval is skipped
        assertNull(provider.getWallpaperUrlToAutochange(false))
        // Passing true skips the wait, so a URL is expected right after the refused call.
        val second = provider.getWallpaperUrlToAutochange(true)!!
        // only image favourites (1, 2) are picked, never the previous one twice in a row
        assertNotEquals(first, second)
        // With two eligible favourites and no repeat allowed, the two picks must cover both;
        // comparing them as sets lets either one come first.
        assertEquals(
            setOf("https://images.example/jpeg/1080/1.jpg", "https://images.example/jpeg/1080/2.jpg"),
            setOf(first, second)
        )
    }
}
