/*
 * Declares a single method that supplies an Action which hides categories.
 */
package com.cynelix.phone_wallpapers.interfaces

import com.obsavo.operators.actions.Action

interface CategoriesVisibilityProvider {
    fun hideCategories(): Action
}
