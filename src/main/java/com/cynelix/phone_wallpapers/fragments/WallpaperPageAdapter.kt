/*
 * Supplies one SingleWallpaperItem fragment per PreviewItem to a FragmentStateAdapter. The page
 * count is the list size, and each fragment receives its item and its position.
 */
package com.cynelix.phone_wallpapers.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class WallpaperPageAdapter(
    fragmentActivity: FragmentActivity,
    val wallpapersList: List<PreviewItem>
) : FragmentStateAdapter(fragmentActivity) {

    override fun createFragment(position: Int): Fragment {
        return SingleWallpaperItem.newInstance(wallpapersList[position], position)
    }

    override fun getItemCount(): Int = wallpapersList.size
}
