/*
 * Parcelable connected flag passed as an intent extra between receivers.
 */
package pl.obsavo.network

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class NetworkState(val isConnected: Boolean) : Parcelable
