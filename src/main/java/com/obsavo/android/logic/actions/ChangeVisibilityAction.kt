package com.obsavo.android.logic.actions

import android.view.View
import com.obsavo.android.hide
import com.obsavo.android.show
import com.obsavo.operators.actions.ParametrizedAction
import com.obsavo.operators.fillers.ViewProvider

/**
 * Shows the view when [visible] answers true for the value, hides it otherwise.
 */
fun changeVisibilityAction(view: ViewProvider<View>, visible: (Boolean) -> Boolean): ParametrizedAction<Boolean> =
    ParametrizedAction { if (visible(it)) view.getView().show() else view.getView().hide() }
