/*
 * Carries a tapped cell's position and wallpaper id, and is parcelable so it can travel inside a
 * Bundle or Intent.
 */
package com.cynelix.phone_wallpapers.previewList

import android.os.Parcel
import android.os.Parcelable

data class PreviewResult(val index: Int, private val wallpaperId: String) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(index)
        parcel.writeString(wallpaperId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PreviewResult> {
        override fun createFromParcel(parcel: Parcel): PreviewResult {
            // Reads the fields in the same order writeToParcel wrote them, and a null string
            // throws here.
            return PreviewResult(parcel.readInt(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PreviewResult?> {
            return arrayOfNulls(size)
        }
    }
}
