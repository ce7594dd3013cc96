package com.obsavo.android.logic.initializers

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.obsavo.operators.actions.Action
import com.obsavo.operators.fillers.ValueFiller
import com.obsavo.operators.fillers.ViewProvider
import com.obsavo.operators.setups.Setup

/**
 * Collects a screen's setup steps and runs them in the order they were added, once the views
 * exist ([initialize]).
 */
class InitializerManger {
    private val steps = mutableListOf<Action>()

    fun add(action: Action) {
        steps.add(action)
    }

    fun addAction(action: Action) = add(action)

    /**
     * The view is resolved when the step runs, not when it is added.
     */
    fun <V> add(setup: Setup<V>, view: ViewProvider<V>) = add(Action { setup.setup(view.getView()) })

    fun addOnClick(action: Action, view: ViewProvider<View>) =
        add(Action { view.getView().setOnClickListener { action.execute() } })

    fun <T> addFillers(filler: ValueFiller<T>, provider: () -> T) =
        add(Action { filler.fillValue(provider()) })

    /**
     * Adds the fragment under [tag] unless the manager already holds one (e.g. restored after
     * recreation).
     */
    fun addChildFragment(manager: FragmentManager, provider: () -> Fragment, tag: String) = add(Action {
        // Runs at initialize; commit is asynchronous, so the fragment can't be found by tag until
        // the transaction executes.
        if (manager.findFragmentByTag(tag) == null) {
            manager.beginTransaction().add(provider(), tag).commit()
        }
    })

    fun initialize() {
        // Steps are taken off before running, so steps a step adds wait for the next initialize,
        // and each step runs only once.
        val toRun = steps.toList()
        steps.clear()
        toRun.forEach { it.execute() }
    }
}
