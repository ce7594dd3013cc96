/*
 * Carries one wallpaper's display settings between Android components through a hand-written
 * Parcelable. writeToParcel and CREATOR must handle the fields in the very same order and
 * encoding, so adding or moving a field means changing both together.
 */
package com.cynelix.phone_wallpapers.fragments

import android.os.Parcel
import android.os.Parcelable
import com.cynelix.core.dagger.CategoryCard
import kotlinx.parcelize.parcelableCreator

data class WallpaperData(
    val wallpaperId: String,
    val index: Int,
    val position: String,
    val categories: List<CategoryCard>,
    val hasAds: Boolean,
    val wallpaperInfo: String,
    val hasRandomBtn: Boolean = true,
    val isMp4: Boolean,
    val screenRatio: Int,
    val wallpaperImageUrl: String,
    val wallpaperMp4Url: String?,
    val isOwnWallpaper: Boolean = false,
    val askForRate: Boolean = false,
    val isSimilarWallpapers: Boolean = false
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WallpaperData> = object : Parcelable.Creator<WallpaperData> {
            override fun createFromParcel(parcel: Parcel): WallpaperData {
                // Each string except wallpaperMp4Url is read with !!, so a parcel carrying null in
                // one of them throws here.
                return WallpaperData(
                    wallpaperId = parcel.readString()!!,
                    index = parcel.readInt(),
                    position = parcel.readString()!!,
                    categories = mutableListOf<CategoryCard>().apply {
                        // The list arrives as a count followed by that many CategoryCard bodies,
                        // read with the parcelize-generated creator.
                        val size = parcel.readInt()
                        for (i in 0 until size) {
                            add(parcelableCreator<CategoryCard>().createFromParcel(parcel))
                        }
                    },
                    hasAds = parcel.readInt() != 0,
                    wallpaperInfo = parcel.readString()!!,
                    hasRandomBtn = parcel.readInt() != 0,
                    isMp4 = parcel.readInt() != 0,
                    screenRatio = parcel.readInt(),
                    wallpaperImageUrl = parcel.readString()!!,
                    wallpaperMp4Url = parcel.readString(),
                    isOwnWallpaper = parcel.readInt() != 0,
                    askForRate = parcel.readInt() != 0,
                    isSimilarWallpapers = parcel.readInt() != 0
                )
            }
            override fun newArray(size: Int): Array<WallpaperData?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(wallpaperId)
            writeInt(index)
            writeString(position)
            // Writing the size first tells the reader how many cards follow.
            writeInt(categories.size)
            // Each card writes its own fields inline, matching the creator used when reading.
            categories.forEach { it.writeToParcel(parcel, flags) }
            // true is stored as 1 and false as 0.
            writeInt(if (hasAds) 1 else 0)
            writeString(wallpaperInfo)
            writeInt(if (hasRandomBtn) 1 else 0)
            writeInt(if (isMp4) 1 else 0)
            writeInt(screenRatio)
            writeString(wallpaperImageUrl)
            writeString(wallpaperMp4Url)
            writeInt(if (isOwnWallpaper) 1 else 0)
            writeInt(if (askForRate) 1 else 0)
            writeInt(if (isSimilarWallpapers) 1 else 0)
        }
    }

    /**
     * No file descriptors are written, so no content flags are set.
     */
    override fun describeContents(): Int = 0

}
