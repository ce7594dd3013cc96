/*
 * A view model built on BaseViewModel that receives a ServerConfigService through its constructor
 * and offers a category-loading entry point.
 */
package com.cynelix.phone_wallpapers

import com.cynelix.core.queries.server.ServerConfigService
import com.cynelix.phone_wallpapers.vm.BaseViewModel
import org.koin.core.component.KoinComponent

class WallpapersLoaderViewModel (
    private val serverConfigService: ServerConfigService
) : BaseViewModel(), KoinComponent {

    fun loadCategories(){

    }
}
