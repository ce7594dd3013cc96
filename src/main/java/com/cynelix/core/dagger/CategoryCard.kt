/*
 * Parcelable category id with an optional name, for Android bundles.
 */
package com.cynelix.core.dagger

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class CategoryCard(
    val id: String,
    val name: String?
) : Parcelable
