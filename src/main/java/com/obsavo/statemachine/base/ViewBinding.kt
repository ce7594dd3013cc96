package com.obsavo.statemachine.base

import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * The fragment's binding, inflated on first use (in onCreateView) and dropped when the view is
 * destroyed, so the next view gets a fresh one.
 */
fun <B : ViewBinding> Fragment.viewBinding(inflate: (LayoutInflater) -> B): ReadOnlyProperty<Fragment, B> =
    FragmentViewBinding(this, inflate)

private class FragmentViewBinding<B : ViewBinding>(
    fragment: Fragment,
    private val inflate: (LayoutInflater) -> B
) : ReadOnlyProperty<Fragment, B> {
    private var binding: B? = null

    // Clears the binding when the view lifecycle owner becomes null, i.e. after onDestroyView.
    init {
        // Observes for the fragment's whole life, across every view it creates.
        fragment.viewLifecycleOwnerLiveData.observeForever { owner ->
            if (owner == null) binding = null
        }
    }

    // The next read after clearing inflates a new binding.
    override fun getValue(thisRef: Fragment, property: KProperty<*>): B =
        binding ?: inflate(thisRef.layoutInflater).also { binding = it }
}
