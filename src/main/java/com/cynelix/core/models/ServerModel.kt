package com.cynelix.core.models

import com.google.gson.annotations.SerializedName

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
     * The same server under the names of the built-in fallback (DefaultServerContainer): the
     * medium image is the list image, the 1080 links the large, download, share and set images,
     * the two id limits the ping values. The help list has no field of its own: it is the list
     * link again.
     */
    constructor(
        url: String, mediumLink: String, jsonLink: String, hdLink: String, miniLink: String,
        wallpaperLink: String, wallpaperHD: String, helpJsonLink: String, maxEvenId: Int?,
        maxOddId: Int?, statusLink: String, exampleWallpaperLink: String, mp4WallpaperLink: String,
        mp4HDLink: String, mp4MediumLink: String, mp4MiniLink: String, relatedJson: String,
    ) : this(
        url, hdLink, mediumLink, wallpaperLink, miniLink, hdLink, wallpaperHD, jsonLink.ifEmpty { helpJsonLink },
        maxEvenId, maxOddId, statusLink, exampleWallpaperLink, mp4MediumLink, mp4HDLink,
        mp4WallpaperLink, mp4MiniLink, relatedJson, null,
    )

    /**
     * Fills the "[ID]" placeholder of the download template; with a template ending "/[ID].jpg"
     * and id 42 the result ends "/42.jpg".
     */
    fun getWallpaperDownload(wallpaperId: Int) = imgPobierz
        .replace("[ID]", wallpaperId.toString())

    /**
     * Both "[ID]" and "[mp4_ratio]" are replaced, so the mp4 template can carry either
     * placeholder; one it lacks is left as is.
     */
    fun getWallpaperDownloadMp4(wallpaperId: Int, ratio: Int) = mp4_mp4
        .replace("[ID]", wallpaperId.toString()).replace("[mp4_ratio]", ratio.toString())

    /**
     * Takes the id as a String, unlike the download and share builders, which take an Int.
     */
    fun getWallpaperMini(wallpaperId: String) =
        imgMini.replace("[ID]", wallpaperId.toString())

    fun getWallpaperMp4Mini(wallpaperId: String) =
        mp4_img_mini.replace("[ID]", wallpaperId.toString())

    fun getWallpaperShare(wallpaperId: Int) =
        imgShare.replace("[ID]", wallpaperId.toString())

    fun getWallpaperSet(wallpaperId: Int) =
        imgUstawNaEkranie.replace("[ID]", wallpaperId.toString())
}
