package com.obsavo.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.obsavo.android.helpers.ParentUtils
import com.obsavo.android.logic.eventbus.SafeLifecycleBus
import com.obsavo.android.logic.initializers.InitializerManger
import com.obsavo.operators.fillers.ViewProvider

/**
 * A fragment whose view is its binding's root and whose setup is declared in
 * [setupInitializer]; the steps run once the view exists. [safeLifecycleBus] follows the view's
 * lifecycle, and [binding] is null outside it.
 */
abstract class BaseInitializerFragment<B : ViewBinding> : Fragment() {
    var binding: B? = null
        private set

    lateinit var safeLifecycleBus: SafeLifecycleBus
        private set

    abstract fun getBindingView(inflater: LayoutInflater): B?

    abstract fun setupInitializer(init: InitializerManger, savedInstanceState: Bundle?)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A null binding returns no view, so onViewCreated never runs and safeLifecycleBus stays
        // unset.
        binding = getBindingView(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to the view's lifecycle, so listeners end with the view, not the fragment; each new
        // view gets a new bus.
        safeLifecycleBus = SafeLifecycleBus(viewLifecycleOwner.lifecycle)
        val init = InitializerManger()
        // Steps run after the view exists, so view(id) lookups in them succeed.
        setupInitializer(init, savedInstanceState)
        init.initialize()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the destroyed view isn't held while the fragment lives on.
        binding = null
    }

    /**
     * Looked up when getView is called; requireView throws when there is no view.
     */
    fun <V : View> view(id: Int): ViewProvider<V> = ViewProvider { checkNotNull(requireView().findViewById<V>(id)) { "No view $id" } }

    /**
     * The nearest parent fragment, or else the activity, of the given type; null when none is.
     */
    fun <T> getParent(type: Class<T>): T? = ParentUtils.getParent(this, type)
}
