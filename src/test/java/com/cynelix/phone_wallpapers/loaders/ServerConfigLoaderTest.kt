/*
 * Loads the server config through ServerConfigLoader against StandInServer and checks what the
 * loader leaves in the app-wide appComponent: the chosen server, the promoted category, the
 * category order and per-category content. The loader runs asynchronously, so load() waits for one
 * of its callbacks before any test asserts. LoadCategoryContent then loads categories on its own:
 * two ids on one instance after a good load, and an unknown id after a failed one.
 */
package com.cynelix.phone_wallpapers.loaders

import com.cynelix.core.dagger.appComponent
import com.cynelix.phone_wallpapers.LoadCategoryContent
import com.cynelix.phone_wallpapers.waitFor
import com.cynelix.phone_wallpapers.servres.DefaultServerContainer
import com.cynelix.standin.StandInServer
import com.obsavo.operators.actions.Action
import com.obsavo.operators.actions.ParametrizedAction
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ServerConfigLoaderTest {
    /**
     * Reset on creation and again in resetServer, so mirror overrides set by one test do not reach
     * the next.
     */
    private val server = StandInServer.start().apply { reset() }
    private val outcome = mutableListOf<String>()
    private val progress = mutableListOf<Boolean>()

    @After
    fun resetServer() = server.reset()

    private fun load() {
        ServerConfigLoader(
            DefaultServerContainer(RuntimeEnvironment.getApplication()),
            CompositeDisposable(),
            Action { outcome.add("success") },
            Action { outcome.add("failure") },
            ParametrizedAction { progress.add(it) },
        ).execute(null)
        // Blocks until the success or failure callback has recorded an outcome.
        waitFor { outcome.isNotEmpty() }
    }

    @Test
    fun configComesFromAMirrorThatAnswersOkAndCategoriesFollow() {
        server.mirror("https://config.example/android/config.json", "NO")
        server.mirror("https://config.example/android/config2.json", null)
        // config3 and config4 keep their reset behaviour here, unlike the failure test, which
        // overrides all four URLs with null.
        load()

        assertEquals(listOf("success"), outcome)
        // The progress action gets exactly one true and then one false; the failure test expects
        // the same pair.
        assertEquals(listOf(true, false), progress)
        val config = appComponent.serverConfig
        assertEquals("cdn.example", config.currentServer.adres)
        assertEquals("3", config.promotedCategories)
        val categories = appComponent.categoriesProvider.categories.map { it.id }
        // The promoted category "3" heads the list, ahead of ids 0, 1, 2 and 4.
        assertEquals("3", categories.first())
        assertTrue(categories.containsAll(listOf("0", "1", "2", "4")))
        assertTrue(appComponent.categoriesProvider.getCategoryContent("0")!!.listaNew.isNotEmpty())

        // Two categories asked at once keep their own content.
        var loaded = 0
        LoadCategoryContent(Action { loaded++ }, Action { }).apply { execute("2"); execute("1") }
        waitFor { loaded == 2 }
        // Entries are compared only up to "#", so whatever follows it in an entry does not affect
        // the ids checked.
        assertTrue(appComponent.categoriesProvider.getCategoryContent("2")!!.listaNew.map { it.substringBefore("#") }.containsAll(listOf("104", "106")))
        assertEquals("112", appComponent.categoriesProvider.getCategoryContent("1")!!.listaNew.first().substringBefore("#"))
    }

    @Test
    fun everyMirrorFailingEndsInFailure() {
        listOf("", "2", "3", "4").forEach { server.mirror("https://config.example/android/config$it.json", null) }
        load()

        assertEquals(listOf("failure"), outcome)
        assertEquals(listOf(true, false), progress)
        var failed = false
        LoadCategoryContent(Action { }, Action { failed = true }).execute("999")
        waitFor { failed }
        // Content for "999" stays null, so a failed category load stores nothing for that id.
        assertFalse(appComponent.categoriesProvider.getCategoryContent("999") != null)
    }
}
