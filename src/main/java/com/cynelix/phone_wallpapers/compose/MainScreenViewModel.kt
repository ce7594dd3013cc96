/*
 * Holds the main screen's state as a StateFlow that starts at Loading and, two seconds after
 * construction, becomes Loaded with the fetched categories, the New drawer entry and the category
 * whose id is "0". The two change handlers each replace one field of a Loaded state and do nothing
 * while the state is still Loading. Every update runs a compareAndSet retry loop: if the state
 * changes between the read and the write, the loop reads it again and retries, so it never
 * overwrites that change.
 */
package com.cynelix.phone_wallpapers.compose

import androidx.annotation.DrawableRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cynelix.core.CategoriesRequestLoader
import com.cynelix.core.models.Categories
import com.cynelix.core.models.CategoryItem
import com.cynelix.phone_wallpapers.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class MainScreenViewModel : ViewModel() {

    val drawerCategoriesRequestLoader = CategoriesRequestLoader()

    private val _uiState: MutableStateFlow<UiState> = MutableStateFlow(UiState.Loading)
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    init {
        // Loading starts as soon as the view model is created.
        loaded()
    }

    fun loaded() {
        viewModelScope.launch {
            // The state stays Loading for these two seconds before the first fetch.
            delay(2000)
            while (true) {
                val prevValue = _uiState.value
                // The fetch is repeated on every retry, not reused from a failed attempt.
                val categories = drawerCategoriesRequestLoader.getCategories()
                // Throws if no category has id "0", and the state then never leaves Loading.
                val selectedCategory = categories.items.find { it.id == "0" }!!
                // Fails only if another update replaced the state after prevValue was read.
                if (_uiState.compareAndSet(
                        prevValue,
                        UiState.Loaded(
                            selectedDrawerCategory = DrawerCategory.New,
                            categories = categories,
                            selectedCategory = selectedCategory,
                        )
                    )
                ) {
                    break
                }
            }
        }
    }

    fun onCategoryChanged(newCategory: CategoryItem) {
        // Calls made while the state is still Loading are ignored.
        if (_uiState.value is UiState.Loaded) {
            while (true) {
                val prevValue = _uiState.value as UiState.Loaded
                val newValue = prevValue.copy(selectedCategory = newCategory)
                if (_uiState.compareAndSet(prevValue, newValue)) {
                    break
                }
            }
        }
    }

    fun onDrawerCategorySelected(drawerCategory: DrawerCategory) {
        if (_uiState.value is UiState.Loaded) {
            while (true) {
                val prevValue = _uiState.value as UiState.Loaded
                val newValue = prevValue.copy(selectedDrawerCategory = drawerCategory)
                if (_uiState.compareAndSet(prevValue, newValue)) {
                    break
                }
            }
        }
    }

    /**
     * Loading carries no data, and Loaded holds the full screen state that the handlers copy.
     */
    sealed class UiState {
        object Loading : UiState()
        data class Loaded(
            val selectedDrawerCategory: DrawerCategory,
            val categories: Categories,
            val selectedCategory: CategoryItem,
        ) : UiState()
    }

    /**
     * Each drawer entry has one icon for the normal state and one for the selected state.
     */
    enum class DrawerCategory(@DrawableRes val defaultIcon: Int, @DrawableRes val selectedIcon: Int) {
        New(
            defaultIcon = R.drawable.ic_menu_new,
            selectedIcon = R.drawable.ic_menu_new_selected,
        ),
        Top(
            defaultIcon = R.drawable.ic_menu_top,
            selectedIcon = R.drawable.ic_menu_top_selected,
        ),
        Favorites(
            defaultIcon = R.drawable.ic_menu_favourite,
            selectedIcon = R.drawable.ic_menu_favourite_selected,
        ),
        Settings(
            defaultIcon = R.drawable.ic_menu_settings,
            selectedIcon = R.drawable.ic_menu_settings_selected,
        )
    }
}
