/*
 * Four list modes, told apart only by constant and ordinal.
 */
package com.cynelix.core.models

enum class ListMode {
    New, Top, Favourites, Settings
}
