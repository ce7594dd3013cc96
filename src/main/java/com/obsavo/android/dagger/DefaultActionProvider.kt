package com.obsavo.android.dagger

import com.obsavo.android.modern.logic.LogicHelper

/**
 * Registers the actions every screen's LogicHelper starts with.
 */
interface DefaultActionProvider {
    /**
     * Called from each activity's onCreate, before its own setup runs.
     */
    fun getDafaultRegistredActions(logicHelper: LogicHelper)
}
