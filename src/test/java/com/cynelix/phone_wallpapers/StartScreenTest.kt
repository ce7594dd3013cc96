/*
 * Checks that the main screen opens with one list row per category of the categories provider. It
 * then checks that picking category "2" makes it the current category and fills the list. Each
 * test uses a StandInServer that is reset when the class is built and again after the test.
 */
package com.cynelix.phone_wallpapers

import com.cynelix.core.dagger.appComponent
import com.cynelix.standin.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartScreenTest {
    private val server = StandInServer.start().apply { reset() }

    @After
    fun resetServer() = server.reset()

    @Test
    fun splashOpensTheMainScreen_categoriesComeFromTheServer_aPickedCategoryShowsItsList() {
        val main = MainScreen.open()
        // The adapter row count must equal the number of categories held by the provider.
        assertEquals(appComponent.categoriesProvider.categories.size, main.categories.adapter!!.itemCount)

        main.pick("2")
        assertEquals("2", appComponent.categoriesProvider.currentCategory?.id)
        assertTrue(main.listCount > 0)
    }
}
