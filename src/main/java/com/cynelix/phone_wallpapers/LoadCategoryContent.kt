/*
 * Loads a category's content by id, then calls onLoaded or onFailure. execute first checks the
 * shared categoriesProvider and runs the network query only when nothing is stored for that id. A
 * successful query saves its result in the provider, so a later execute for the same id calls
 * onLoaded without a request.
 */
package com.cynelix.phone_wallpapers

import com.cynelix.core.dagger.CategoriesProvider
import com.cynelix.core.dagger.getAppComponent
import com.cynelix.core.queries.category_content.CategoryContentDefinition
import com.obsavo.operators.actions.Action
import com.obsavo.operators.actions.ParametrizedAction
import pl.obsavo.network.experimental.builder.OperationBuilderImpl

class LoadCategoryContent(
        private val onLoaded: Action,
        private val onFailure: Action
) : ParametrizedAction<String> {
    private val categoriesProvider: CategoriesProvider = getAppComponent().categoriesProvider

    /**
     * Each query's result handler stores content under the category that started that request, so
     * overlapping requests keep their own.
     */
    private val action: ParametrizedAction<String> =
            ParametrizedAction { categoryId -> OperationBuilderImpl().forQuery(CategoryContentDefinition.getDefinition())
                    .onResult {
                        // A result counts as a failure only when both lists are null; one non-null
                        // list is enough for it to be stored.
                        if (it.listaLike == null && it.listaNew == null) {
                            onFailure.execute()
                        } else {
                            categoriesProvider.setCategoryResult(categoryId, it)
                            onLoaded.execute()
                        }
                    }
                    .onFailure {
                        onFailure.execute()
                    }
                    .skipProgress()
                    .build().execute(categoryId) }

    override fun execute(param: String) {
        if (categoriesProvider.getCategoryContent(param) == null) {
            action.execute(param)
        } else {
            onLoaded.execute()
        }
    }

}
