/*
 * Holds the app's current server setup: download and preview URL templates, ad settings, screen
 * ratios and which server is in use. setConfig copies a fetched ServerConfig into these fields,
 * and setBestServer switches currentServer on its own. registerFailure counts image load failures
 * per host, and registerPings stores ping samples per server address. Both are synchronized, and
 * later calls add to what earlier calls left.
 */
package com.cynelix.core.dagger

import android.util.Log

import com.cynelix.core.models.AdsConfig
import com.cynelix.core.models.ServerConfig
import com.cynelix.core.models.ServerModel

import java.net.URI
import java.util.LinkedHashMap

class ServerConfigProvider {
    companion object {
        /**
         * Kept in the companion, so every instance shares it, and a new instance starts with
         * currentServer set to whatever it holds then; the URLs carry placeholders such as [ID]
         * and [ID_KAT] for callers to fill in.
         */
        private var defaultServer = ServerModel(
            "cdn.example",
            "https://cdn.example/gallery.example/jpeg/540/[ID].jpg",
            "https://cdn.example/gallery.example/android/lista-tapety-[ID_KAT].json",
            "https://cdn.example/gallery.example/jpeg/1080/[ID].jpg",
            "https://cdn.example/gallery.example/jpeg/200/[ID].jpg",
            "https://cdn.example/gallery.example/jpeg/1080/[ID].jpg",
            "https://cdn.example/gallery.example/jpeg/1080/[ID].jpg",
            "https://cdn.example/gallery.example/android/lista-tapety-[ID_KAT].json",
            0,
            0,
            "https://cdn.example/status.txt",
            "https://cdn.example/status.img",
            "https://cdn.example/gallery.example/jpeg/mp4/[ID].jpg?",
            "https://cdn.example/gallery.example/jpeg/mp4/[ID]-[mp4_ratio].mp4",
            "https://cdn.example/gallery.example/jpeg/mp4/[ID]-[mp4_ratio].mp4?",
            "https://cdn.example/gallery.example/jpeg/mp4/[ID]-mini.jpg?",
            "https://cdn.example/gallery.example/android/podobne/[ID]-[BAZA1].json",
        )
    }

    /**
     * Keyed by URI host and never reset; it is touched only inside the synchronized
     * registerFailure.
     */
    private val failureCounter = mutableMapOf<String, Int>()
    /**
     * Filled by registerPings as PingRepository measures each server; read by the diagnostics.
     */
    var serverPings: Map<String, ServerPings> = LinkedHashMap()
        private set
    var areOwnWallpapersAvailable = true
        private set
    var currentServer: ServerModel = defaultServer
        private set
    var isDownloadAvailable = true
    var exitAddress =
        "https://gallery.example/android/wyjdz2.php?gid=[GID]&licz=[LICZ]&jezyk=[JEZYK]"
    var infoShare = "https://play.google.com/store/apps/details?id=com.cynelix.phone_wallpapers"
        private set
    var screenRatios = listOf(178)
        private set
    var promotedCategories = ""
        private set
    var servers: List<ServerModel> = listOf()
        private set

    /**
     * Fixed defaults until setConfig replaces them with the whole ServerConfig, which can be
     * assigned here because it is also an AdsConfig.
     */
    var ads: AdsConfig = object : AdsConfig {
        override val reklamaPodglad: String
            get() = "brak"

        override val reklamaFullListaLoadingMs: Int
            get() = 0
        override val reklamaFullUstawLoadingMs: Int
            get() = 0

        override val reklamaFullPobierz: String
            get() = "przed"

        override val reklamaFullIlosc: String
            get() = "30"

        override val reklamaFullUstaw: String
            get() = "po"


        override val reklamaFullShare: String
            get() = "przed"
    }
        private set

    /**
     * currentServer is left as it is, so a server from the new list takes effect only through
     * setBestServer; isPreviewGridAvailable turns true whatever the config holds.
     */
    fun setConfig(config: ServerConfig) {
        ads = config
        exitAddress = config.adresWyjdz
        defaultServer = config.defaultServer
        promotedCategories = config.promowaneKategorie
        servers = config.servers
        isDownloadAvailable = config.isDownloadAvailable
        areOwnWallpapersAvailable = config.areOwnWallpapersWorking
        isPreviewGridAvailable = true
        screenRatios = config.mp4Ratio
    }

    /**
     * A null server is ignored and the previous choice stays.
     */
    fun setBestServer(server: ServerModel?) {
        if (server != null) {
            Log.d("ASDASD", "Best server changed to ${server.imgDuze}")
            currentServer = server
        }
    }

    /**
     * Counts an image that failed to load against the server (host) its URL points at.
     */
    @Synchronized
    fun registerFailure(url: String) {
        // If the URL cannot be parsed, URI throws and runCatching turns that into null; a URL with
        // no host also gives null, and in both cases nothing is counted.
        val host = runCatching { URI(url).host }.getOrNull() ?: return
        // The first failure on a host stores 1, the next one stores 2, and so on.
        failureCounter[host] = (failureCounter[host] ?: 0) + 1
        Log.d("ServerConfigProvider", "Image failure on $host, ${failureCounter[host]} so far")
    }

    /**
     * Keeps one server's ping samples for the diagnostics, keyed by its address.
     */
    @Synchronized
    fun registerPings(server: ServerModel, allPings: List<Long>, minPing: Long) {
        // A new map is built and assigned instead of changing the old one, so a reader holding the
        // old map never sees it change; a second call for the same address replaces the earlier
        // entry, and a null pring is stored as 0.
        serverPings = serverPings + (server.adres to
            ServerPings(server.adres, server.serverStatus, minPing, allPings, (server.pring ?: 0).toLong()))
    }

    /**
     * False until setConfig runs.
     */
    var isPreviewGridAvailable = false

    /**
     * server and status are private, so outside code sees them only through toString and equals.
     */
    data class ServerPings(
        private val server: String,
        private val status: String,
        val minPing: Long,
        val allPings: List<Long>,
        val pring: Long
    )
}
