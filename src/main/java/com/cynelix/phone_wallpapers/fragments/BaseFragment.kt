package com.cynelix.phone_wallpapers.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/**
 * A fragment whose observers follow its view: they stop when the view is destroyed, so a
 * recreated view does not get a second set.
 */
abstract class BaseFragment : Fragment(), LifecycleOwnerProvider {

    /**
     * viewLifecycleOwner throws when it is read before onCreateView or after onDestroyView.
     */
    override val lifecycleOwner: LifecycleOwner
        get() = viewLifecycleOwner

    // Named apart from LifecycleOwnerProvider's LiveData.observe, which has the same JVM signature.
    @JvmName("observeLiveData")
    fun <T : Any> observe(liveData: LiveData<T>, observer: (T) -> Unit) {
        // The same rule holds here: call this only while the view exists.
        liveData.observe(viewLifecycleOwner) { observer(it) }
    }
}
