/*
 * Holds the category list, the current category and the list mode, and turns them into the
 * wallpaper ids to show. setCategories orders categories by the server's promoted ids and
 * broadcasts them, while setCategoryResult stores each category's ids. changeCurrentCategory and
 * changeListMode update the selection and push getCurrentCategoryContent to
 * categoryChangeObservers, so content must be stored before selection or an empty list is pushed.
 */
package com.cynelix.core.dagger

import android.util.Log

import com.cynelix.core.models.Categories
import com.cynelix.core.models.CategoryContent
import com.cynelix.core.models.CategoryItem
import com.cynelix.core.models.ListMode
import com.cynelix.phone_wallpapers.favourite.FavouriteManger
import com.cynelix.phone_wallpapers.ownWallpapers.OwnWallpaperManager
import com.cynelix.phone_wallpapers.single.SupportLiveWallpapersUseCase
import com.obsavo.operators.modernEventBus.SimpleEventBus

import kotlin.Pair

class CategoriesProvider(
    private val supportLiveWallpapersUseCase: SupportLiveWallpapersUseCase,
    private val ownWallpaperManager: OwnWallpaperManager,
    private val favouriteManger: FavouriteManger,
) {

    /**
     * Id-to-name lookup filled by the categories setter and never cleared, so names from earlier
     * lists stay resolvable and newer names overwrite older ones.
     */
    private val categoryNames: MutableMap<String, String> = mutableMapOf()

    var currentListMode: ListMode = ListMode.New
        private set

    val categoryChangeObservers = SimpleEventBus<List<String>>()
    val categorySetObservers = SimpleEventBus<List<CategoryItem>>()
    val categoryChangeRequestObserver = SimpleEventBus<String>()

    var categories: List<CategoryItem> = listOf()
        private set(value) {
            categoryNames.putAll(value.map { it.id to it.nazwa })
            field = value
        }

    fun setCategories(result: Categories) {
        Log.d("ASDASD", "setCategories ${result.items.size}")

        val promoted =
            appComponent.serverConfig.promotedCategories
        categories = sortCategoriesByPromoted(promoted, result.items)
        categorySetObservers.propagate(categories)
    }

    // Promoted categories go first, in the order listed in the comma-separated ids
    fun sortCategoriesByPromoted(
        promoted: String,
        result: List<CategoryItem>
    ): List<CategoryItem> {
        val promotedList = promoted.split(",")

        return if (promotedList.isNotEmpty()) {
            val reversedPromoted = promotedList.reversed()
            val newList = arrayListOf<CategoryItem>()
            // groupBy splits items into promoted and non-promoted; non-promoted ones keep their
            // input order, while promoted ones are inserted at index 0 while walking the ids
            // backwards. Example: promoted "b,a" and items a,c,b give b,a,c.
            result.groupBy { promotedList.contains(it.id) }
                .forEach { (isPromoted, items) ->
                    when (isPromoted) {
                        false -> {
                            newList.addAll(items)
                        }
                        else -> reversedPromoted.forEach { pId ->
                            items.find { item ->
                                pId == item.id
                            }?.let {
                                newList.add(
                                    0,
                                    it
                                )
                            }
                        }
                    }
                }
            newList
        } else {
            result
        }


    }

    var currentCategory: CategoryItem? = null
        private set

    fun changeCurrentCategory(categoryId: String) {
        // A category switch moves favourites back to New; Top and Settings are kept.
        if (currentListMode == ListMode.Favourites) {
            currentListMode = ListMode.New
        }

        // Unknown ids keep the previous category, except ids prefixed SIMILAR_WALLPAPERS_, which
        // get a synthetic item built from the id.
        categories.find { it.id == categoryId }.let {
            currentCategory = it ?: if (categoryId.startsWith("SIMILAR_WALLPAPERS_")) {
                CategoryItem(categoryId, "0", categoryId, "")
            } else {
                currentCategory
            }
        }

        // Selecting 1001 updates the current category without pushing content to observers.
        if (categoryId != "1001") {
            notifyObservers()
        }
    }

    private fun notifyObservers() {
        categoryChangeObservers.propagate(getCurrentCategoryContent())
    }

    fun onSearchResult(phrase: String) {
        // A search becomes a synthetic category whose fields all equal the phrase, so its content
        // is looked up by the phrase; no observers are notified.
        currentCategory = CategoryItem(phrase, phrase, phrase, phrase)
    }

    private val categoryContent = mutableMapOf<String, CategoryContent>()

    fun getCategoryContent(categoryId: String) = categoryContent[categoryId]

    fun setCategoryResult(categoryId: String, content: CategoryContent) {
        // Without live wallpaper support only ids ending in T are kept in both lists; otherwise
        // all pass. A null listaLike is stored as empty, and a later result for the same id
        // replaces the earlier one.
        val isLiveWallpaperSupported = supportLiveWallpapersUseCase.isLiveWallpaperSupported()
        categoryContent[categoryId] =
            content.copy(
                listaNew = content.listaNew.filter {
                    when {
                        !isLiveWallpaperSupported -> it.endsWith("T")
                        isLiveWallpaperSupported -> true
                        else -> true
                    }
                },
                listaLike = content.listaLike?.filter {
                    when {
                        !isLiveWallpaperSupported -> it.endsWith("T")
                        isLiveWallpaperSupported -> true
                        else -> true
                    }
                } ?: listOf(),
            )
    }

    fun changeListMode(newMode: ListMode) {
        currentListMode = newMode
        // Settings mode changes state silently; other modes republish the content.
        if (newMode != ListMode.Settings)
            notifyObservers()
    }

    fun getCurrentCategoryContent(): List<String> {

        // Category 1001 ignores the list mode and lists downloaded own wallpapers; others need
        // stored content, or the result is empty. Favourites are returned only when the current
        // category has content.
        val wList = when (currentCategory?.id) {
            "1001" -> ownWallpaperManager.getReversedOwnWallpapers()
                .filter { it.wasDownloaded }.map {
                    it.id
                }

            else -> currentCategory?.id?.let { categoryContent[it] }?.let { content ->
                when (currentListMode) {
                    ListMode.New -> content.listaNew
                    ListMode.Top -> content.listaLike ?: listOf()
                    ListMode.Favourites -> getFavouriteWallpapers()
                    ListMode.Settings -> content.listaNew
                }
            }
        }
        return wList ?: listOf()
    }

    private fun getFavouriteWallpapers(): List<String> =
        favouriteManger.getFavourites().map {
            // Throws if any favourite has a null info.
            it.info!!
        }.toList()


    fun getFavoriteWallpapersNumber() = favouriteManger.getImagesFavourites().size

    fun getCategoriesFor(categoryIds: String): List<Pair<String, String?>> {
        // Unknown ids pair with null, e.g. "3,9" with only 3 known gives (3, name) and (9, null).
        return categoryIds.split(",").map { splittedId ->
            splittedId to categoryNames[splittedId]
        }
    }

    fun requestCategoryChange(id: String) {
        // Only broadcasts the id; the current category is unchanged here.
        categoryChangeRequestObserver.propagate(id)
    }

    fun clearCurrent() {
        currentCategory = null
    }

}
