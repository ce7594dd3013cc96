/*
 * Adapts a ListAdapter of SingleWallpaperFragment pages for a ViewPager. Item and count reads are
 * forwarded to the list, and an observer registered at construction calls notifyDataSetChanged
 * whenever the list reports a change.
 */
package com.cynelix.phone_wallpapers

import android.database.DataSetObserver
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.obsavo.android.logic.impl.ListAdapter

class FragmentStateViewPageAdapter(
    fm: FragmentManager,
    private val adapter: ListAdapter<SingleWallpaperFragment>
) :
    FragmentStatePagerAdapter(fm) {
    private val observer = object : DataSetObserver() {
        override fun onChanged() {
            notifyDataSetChanged()
        }
    }

    init {
        adapter.registerObserver(observer)
    }

    override fun getItem(position: Int): Fragment {
        return adapter.getItem(position)
    }

    override fun getCount(): Int {
        return adapter.getCount()
    }

    override fun saveState(): Parcelable? {
        // The saved state is changed only when the superclass returns a Bundle; any other
        // Parcelable type comes back as null from this cast.
        val bundle = super.saveState() as? Bundle
        // Drop the saved fragment states so they are not restored
        bundle?.putParcelableArray("states", null)
        return bundle
    }
}
