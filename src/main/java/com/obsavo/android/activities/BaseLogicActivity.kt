package com.obsavo.android.activities

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.obsavo.android.dagger.BaseApplicationController
import com.obsavo.android.logic.eventbus.SafeLifecycleBus
import com.obsavo.android.logic.initializers.InitializerManger
import com.obsavo.android.modern.logic.LogicHelper
import com.obsavo.android.restore.RestoredValueHolder
import com.obsavo.operators.fillers.ViewProvider

/**
 * An activity whose content is its binding's root and whose setup is declared in
 * [setupInitializer]; the steps run once the content is set. Activity results and permission
 * answers go to [helper], which routes them by request code.
 */
abstract class BaseLogicActivity<B : ViewBinding> : AppCompatActivity() {
    private var _binding: B? = null

    /**
     * Throws when read before onCreate or when getBindingView gave none.
     */
    val binding: B
        get() = checkNotNull(_binding) { "No binding" }

    lateinit var helper: LogicHelper
        private set

    lateinit var safeLifecycleBus: SafeLifecycleBus
        private set

    private val restoredHolders = mutableListOf<RestoredValueHolder<*>>()
    private var savedState: Bundle? = null

    abstract fun getBindingView(inflater: LayoutInflater): B?

    abstract fun setupInitializer(initializerManager: InitializerManger, savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Kept for the activity's life, so holders created at any time restore from the state this
        // instance was created with.
        savedState = savedInstanceState
        // Made before the default actions register on it and before setupInitializer, which may
        // use it. Defaults are registered only when the application implements
        // BaseApplicationController.
        helper = LogicHelper(this)
        safeLifecycleBus = SafeLifecycleBus(lifecycle)
        (application as? BaseApplicationController)?.defaultActions?.getDafaultRegistredActions(helper)
        // With no binding no content is set, and reading binding then throws.
        _binding = getBindingView(layoutInflater)?.also { setContentView(it.root) }
        // Steps run after setContentView, so view(id) lookups in them find their views.
        val init = InitializerManger()
        setupInitializer(init, savedInstanceState)
        init.initialize()
    }

    /**
     * The view is looked up each time getView is called, not here, so providers can be made before
     * the content is set; a missing id throws then.
     */
    fun <V : View> view(id: Int): ViewProvider<V> = ViewProvider { checkNotNull(findViewById<V>(id)) { "No view $id" } }

    /**
     * The holder takes its value back from the saved state when the activity was recreated.
     */
    fun <T> createRestoredValueHolder(key: String, default: T?): RestoredValueHolder<T> =
        RestoredValueHolder(key, default).also {
            // Restores at once; on a first creation savedState is null and the default stays.
            it.restore(savedState)
            restoredHolders.add(it)
        }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Runs on every save; a holder whose value is null removes its key.
        restoredHolders.forEach { it.save(outState) }
    }

    @Deprecated("Routed to the helper by request code")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Codes the helper doesn't know go to the default handling.
        if (!helper.onActivityResult(requestCode, resultCode, data)) {
            @Suppress("DEPRECATION")
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    @Deprecated("Routed to the helper by request code")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (!helper.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            @Suppress("DEPRECATION")
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private var retryView: View? = null

    /**
     * Covers the content with the retry view (a failed load); its button hides it again and calls
     * [onRetryClicked].
     */
    fun showRetryView() {
        // Inflated and added on first use, then reused; later calls only show it again.
        val view = retryView ?: layoutInflater
            .inflate(com.cynelix.phone_wallpapers.R.layout.retry_view, requireViewById<android.view.ViewGroup>(android.R.id.content), false)
            .also { view ->
                view.requireViewById<View>(com.cynelix.phone_wallpapers.R.id.retryButton).setOnClickListener { onRetryClicked() }
                // Added last, so it draws over the existing content.
                requireViewById<android.view.ViewGroup>(android.R.id.content).addView(view)
                retryView = view
            }
        view.visibility = View.VISIBLE
    }

    /** The retry view's button: the view hides; subclasses start the failed load again. */
    open fun onRetryClicked() {
        // Overrides should call super, or the retry view stays shown.
        retryView?.visibility = View.GONE
    }
}
