/*
 * Tests favourites through MainScreen: the heart button on the shown page marks and unmarks a
 * wallpaper, the Favourites tab lists marked ones newest first, and the StandInServer counts the
 * votes sent. A second test stores favourites in the old database table with save(). It then
 * checks that application start merges them once, next to a favourite added through
 * FavouriteManger.
 */
package com.cynelix.phone_wallpapers.favourite

import android.view.View
import com.cynelix.core.dagger.appComponent
import com.cynelix.core.models.FavouriteWallpaper
import com.cynelix.core.models.ListMode
import com.cynelix.phone_wallpapers.BaseApplication
import com.cynelix.phone_wallpapers.MainScreen
import com.cynelix.phone_wallpapers.R
import com.cynelix.phone_wallpapers.databinding.WallpaperPreviewBinding
import com.cynelix.phone_wallpapers.tap
import com.cynelix.phone_wallpapers.waitFor
import com.cynelix.standin.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FavouritesScreenTest {
    private val server = StandInServer.start().apply { reset() }

    @After
    fun resetServer() = server.reset()

    private fun MainScreen.pageBinding() = WallpaperPreviewBinding.bind(page)

    /**
     * Compares the resource id the button's drawable was created from, not the drawable instance.
     */
    private fun WallpaperPreviewBinding.heartOn() =
        shadowOf(btnFavorite.drawable).createdFromResId == R.drawable.ic_favorite_on

    /**
     * Taps a tab and waits for its list mode; the row count is checked only when count is given.
     */
    private fun MainScreen.tab(id: Int, mode: ListMode, count: Int? = null) {
        tap(view(id))
        waitFor { appComponent.categoriesProvider.currentListMode == mode && (count == null || listCount == count) }
    }

    /**
     * Checks that the provider's content matches the list's row count, then keeps each entry's
     * text before the first "#".
     */
    private fun MainScreen.shownIds() = appComponent.categoriesProvider.getCurrentCategoryContent()
        .also { assertEquals(it.size, listCount) }.map { it.substringBefore("#") }

    @Test
    fun markedWallpapersShowNewestFirstInFavourites_unmarkingRemovesOne_likesAndUnlikesAreSent() {
        val main = MainScreen.open()
        main.pick("2")
        // first and second are the ids of the first two pages of category 2.
        val (first, second) = main.shownIds()
        main.action(R.id.btn_favorite)
        assertEquals(true, main.pageBinding().heartOn())
        tap(main.inList(R.id.btn_next))
        waitFor { main.pageBinding().itemIndex.text.startsWith("2/") }
        assertEquals(false, main.pageBinding().heartOn())
        main.action(R.id.btn_favorite)

        main.tab(R.id.categoryFavourites, ListMode.Favourites, 2)
        // second was marked later, so it comes first.
        assertEquals(listOf(second, first), main.shownIds())
        assertEquals(true, main.pageBinding().heartOn())

        main.action(R.id.btn_favorite)
        assertEquals(false, main.pageBinding().heartOn())
        main.tab(R.id.categoryAll, ListMode.New)
        main.tab(R.id.categoryFavourites, ListMode.Favourites, 1)
        assertEquals(listOf(first), main.shownIds())

        waitFor { server.votes(second, "lubi=nie") == 1 }
        // In order: first liked once, second liked once, second unliked once, first never unliked.
        assertEquals(listOf(1, 1, 1, 0), listOf(
            server.votes(first, "lubi=tak"), server.votes(second, "lubi=tak"),
            server.votes(second, "lubi=nie"), server.votes(first, "lubi=nie"),
        ))
    }

    @Test
    fun oldDatabaseFavouritesAreMergedOnceAtStart() {
        // These rows go straight into the old table, bypassing FavouriteManger.
        listOf("11#2#T", "12#2#T").forEach { info ->
            FavouriteWallpaper().apply { wallpaperId = info.substringBefore("#"); this.info = info }.save()
        }
        val app = RuntimeEnvironment.getApplication() as BaseApplication
        // An updated app starts with the old table; a later start finds nothing more to merge.
        app.onCreate()
        FavouriteManger(app).addFavourites(FavouriteWallpaper().apply { wallpaperId = "13"; info = "13#2#T" })
        app.onCreate()

        val main = MainScreen.open()
        main.pick("2")
        main.tab(R.id.categoryFavourites, ListMode.Favourites, 3)
        // 13 was added last and comes first. 11 and 12 appear once each, so the second start did
        // not merge them again.
        assertEquals(listOf("13", "12", "11"), main.shownIds())
    }
}
