/*
 * Supplies a fixed ServerModel with built-in addresses for use as the default server
 * configuration.
 */
package com.cynelix.phone_wallpapers.servres

import android.content.Context
import com.cynelix.core.models.ServerModel
import com.obsavo.android.dagger.Store

class DefaultServerContainer(context: Context) {
    private var store = Store(context)

    companion object

    /**
     * Builds a new ServerModel on each call. The URL fields are templates with bracketed
     * placeholders such as [ID], [ID_KAT], [mp4_ratio] and [BAZA1], and they are left unfilled
     * here.
     */
    fun getDefaultServerConfig(): ServerModel{
        // imgLista and lista hold the same template, and so do imgPobierz, imgShare and
        // imgUstawNaEkranie, so a change to one of them may need repeating in the others.
        return ServerModel(
            adres = "files.host.example",
            imgDuze = "https://files.host.example/media.site.example/jpeg/540/[ID].jpg",
            imgLista = "https://files.host.example/media.site.example/android/lista-tapety-[ID_KAT].json",
            imgPobierz = "https://files.host.example/media.site.example/jpeg/1080/[ID].jpg",
            imgMini = "https://files.host.example/media.site.example/jpeg/200/[ID].jpg",
            imgShare = "https://files.host.example/media.site.example/jpeg/1080/[ID].jpg",
            imgUstawNaEkranie = "https://files.host.example/media.site.example/jpeg/1080/[ID].jpg",
            lista = "https://files.host.example/media.site.example/android/lista-tapety-[ID_KAT].json",
            ping = 0,
            pring = 0,
            serverStatus = "https://files.host.example/status.txt",
            serverStatusImg = "https://files.host.example/media.site.example/status.jpg",
            mp4_img = "https://files.host.example/media.site.example/jpeg/mp4/[ID]-[mp4_ratio].mp4",
            mp4_lista = "https://files.host.example/media.site.example/jpeg/mp4/[ID]-[mp4_ratio].mp4?",
            mp4_mp4 = "https://files.host.example/media.site.example/jpeg/mp4/[ID]-mini.jpg?",
            mp4_img_mini = "https://files.host.example/media.site.example/jpeg/mp4/[ID]-mini.jpg?",
            similar_url = "https://files.host.example/media.site.example/android/podobne/[ID]-[BAZA1].json"
        )
    }
}
