package com.cynelix.core.models

/**
 * The config a mirror serves: the image servers, the start lists and the ad settings.
 */
data class ServerConfig(
    val connect: String,
    val servers: List<ServerModel>,
    val defaultServer: ServerModel,
    val adresWyjdz: String,
    val promowaneKategorie: String,
    val isDownloadAvailable: Boolean,
    val areOwnWallpapersWorking: Boolean,
    val mp4Ratio: List<Int>,
    val listaNew: List<String>,
    val listaLike: List<String>?,
    val reklamaFullOpcjaPokaz: String,
    val reklamaFullOpcjaPrzerwaSekund: Int,
    override val reklamaPodglad: String,
    override val reklamaFullListaLoadingMs: Int,
    override val reklamaFullUstawLoadingMs: Int,
    override val reklamaFullPobierz: String,
    override val reklamaFullIlosc: String,
    override val reklamaFullUstaw: String,
    override val reklamaFullShare: String,
) : AdsConfig
