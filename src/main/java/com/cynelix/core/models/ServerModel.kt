/*
 * Holds the server settings read from JSON through Gson's SerializedName keys, mostly URL
 * templates with placeholders. The getters build concrete URLs by substituting a wallpaper id, and
 * for video a ratio, into those templates. Several templates are private, so callers reach them
 * only through the getters.
 */
package com.cynelix.core.models

import com.google.gson.annotations.SerializedName

/**
 * The nullable ping value is added by PingRepository to every measured time for this server, with
 * null counted as 0, so a larger value makes the server less likely to be chosen.
 */
data class ServerModel(
    @SerializedName("adres")
    val adres: String,
    @SerializedName("img_duze")
    val imgDuze: String,
    @SerializedName("img_lista")
    private val imgLista: String,
    @SerializedName("img_pobierz")
    private val imgPobierz: String,
    @SerializedName("img_mini")
    private val imgMini: String,
    @SerializedName("img_share")
    private val imgShare: String,
    @SerializedName("img_ustaw_na_ekranie")
    private val imgUstawNaEkranie: String,
    @SerializedName("lista")
    val lista: String,
    @SerializedName("ping+")
    val ping: Int?,
    @SerializedName("pring<")
    val pring: Int?,
    @SerializedName("server_status")
    val serverStatus: String,
    @SerializedName("server_status_img")
    val serverStatusImg: String,
    @SerializedName("mp4_img")
    val mp4_img: String,
    @SerializedName("mp4_lista")
    val mp4_lista: String,
    @SerializedName("mp4_mp4")
    private val mp4_mp4: String,
    @SerializedName("mp4_img_mini")
    private val mp4_img_mini: String,
    @SerializedName("lista_podobne")
    val similar_url: String,
    @SerializedName("cf-ray")
    private val cfRay: List<String>? = null,
) {

    /**
     * String.replace swaps every "[ID]" occurrence, and a template without the placeholder is
     * returned unchanged.
     */
    fun getWallpaperDownload(wallpaperId: Int) = imgPobierz
        .replace("[ID]", wallpaperId.toString())

    /**
     * Both placeholders are substituted in turn, so a template ".../[ID]_[mp4_ratio].mp4" with id
     * 42 and ratio 16 becomes ".../42_16.mp4".
     */
    fun getWallpaperDownloadMp4(wallpaperId: Int, ratio: Int) = mp4_mp4
        .replace("[ID]", wallpaperId.toString()).replace("[mp4_ratio]", ratio.toString())

    /**
     * Takes the id as a String, unlike the Int-based getters, so it is inserted verbatim.
     */
    fun getWallpaperMini(wallpaperId: String) =
        imgMini.replace("[ID]", wallpaperId)

    fun getWallpaperMp4Mini(wallpaperId: String) =
        mp4_img_mini.replace("[ID]", wallpaperId)

    fun getWallpaperShare(wallpaperId: Int) =
        imgShare.replace("[ID]", wallpaperId.toString())

    fun getWallpaperSet(wallpaperId: Int) =
        imgUstawNaEkranie.replace("[ID]", wallpaperId.toString())
}
