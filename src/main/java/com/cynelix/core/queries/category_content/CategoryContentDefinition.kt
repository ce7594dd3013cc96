/*
 * Query definition that loads a category's content, or a wallpaper's similar-wallpapers list, by
 * filling the server config's URL templates with the given id.
 */
package com.cynelix.core.queries.category_content

import com.cynelix.core.dagger.getAppComponent
import com.cynelix.core.models.CategoryContent
import com.cynelix.core.queries.WallpapersBaseQuery
import com.cynelix.core.queries.server.CategoriesService
import com.obsavo.operators.callbacks.ActionCallback
import pl.obsavo.network.NetworkFailure
import pl.obsavo.network.experimental.QueryDefinition
import retrofit2.Call

/**
 * For example, id "7" turns lista's "[ID_KAT]" into "7", and "SIMILAR_WALLPAPERS_42" puts "42" in
 * place of similar_url's "[ID]-[BAZA1]".
 */
class CategoryContentDefinition(callback: ActionCallback<CategoryContent, NetworkFailure>) : WallpapersBaseQuery<String, CategoryContent, CategoriesService>(CategoriesService::class.java, callback) {
    // Ids prefixed with "SIMILAR_WALLPAPERS_" query the similar-wallpapers list instead of a category
    override fun getServiceCall(service: CategoriesService, categoryId: String): Call<CategoryContent> =
        service.getCategoryContent(
            if (categoryId.startsWith("SIMILAR_WALLPAPERS_"))
                getAppComponent().serverConfig.currentServer.similar_url.replace("[ID]-[BAZA1]", categoryId.replace("SIMILAR_WALLPAPERS_", ""))
            else
                getAppComponent().serverConfig.currentServer.lista.replace("[ID_KAT]", categoryId))

    companion object {
        // Each callback passed to the returned factory gets its own new definition.
        fun getDefinition() = QueryDefinition<String, CategoriesService?, CategoryContent> { callback -> CategoryContentDefinition(callback) }
    }
}
