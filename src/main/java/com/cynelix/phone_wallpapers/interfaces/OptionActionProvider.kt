/*
 * Declares one method returning a ParametrizedAction over ActionValues for processing option
 * actions.
 */
package com.cynelix.phone_wallpapers.interfaces

import com.obsavo.operators.actions.ParametrizedAction
import com.obsavo.wallpaper_support.actions.ActionValues

interface OptionActionProvider {
    fun processOptionAction(): ParametrizedAction<ActionValues>
}
