/*
 * An Action that, when executed on the caller's thread, fetches categories with a new
 * CategoriesRequestLoader and hands them to the app component's categories provider.
 */
package com.cynelix.phone_wallpapers.loaders

import android.util.Log

import com.cynelix.core.CategoriesRequestLoader
import com.cynelix.core.dagger.appComponent
import com.obsavo.operators.actions.Action

class CategoriesLoader: Action {

    private val categoriesProvider = appComponent.categoriesProvider

    override fun execute() {

        Log.d("ASDASD", "CategoriesLoader")
        categoriesProvider.setCategories( CategoriesRequestLoader().getCategories())
    }
}
