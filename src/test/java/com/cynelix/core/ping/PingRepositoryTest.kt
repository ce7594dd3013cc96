package com.cynelix.core.ping

import android.os.Looper
import com.cynelix.core.dagger.appComponent
import com.cynelix.phone_wallpapers.loaders.ServerConfigLoader
import com.cynelix.phone_wallpapers.servres.DefaultServerContainer
import com.cynelix.standin.StandInServer
import com.obsavo.operators.actions.Action
import com.obsavo.operators.actions.ParametrizedAction
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PingRepositoryTest {
    private val server = StandInServer.start().apply { reset() }

    @After
    fun resetServer() = server.reset()

    @Test
    fun theAnsweringServerBecomesTheBestServer() {
        val container = DefaultServerContainer(RuntimeEnvironment.getApplication())
        var loaded = false
        ServerConfigLoader(container, CompositeDisposable(), Action { loaded = true }, Action { loaded = true },
            ParametrizedAction { }).execute(null)
        val end = System.currentTimeMillis() + 20_000
        while (!loaded && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val config = appComponent.serverConfig
        assertEquals(listOf("cdn.example", "files.host.example"), config.servers.map { it.adres })
        server.hostDown("cdn.example", true)

        val pings = runBlocking { PingRepository(container).measurePingsDetailed() }

        assertEquals("files.host.example", config.currentServer.adres)
        assertTrue(pings.first { it.first.adres == "cdn.example" }.second > pings.first { it.first.adres == "files.host.example" }.second)
        assertEquals(3, config.serverPings.getValue("files.host.example").allPings.size)
    }
}
