/*
 * Supplies OwnWallpaperViewModel through Koin, bound to the activity's ViewModelStore, so repeated
 * calls for the same activity get the instance held in that store instead of a new one.
 */
package com.cynelix.phone_wallpapers

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import com.cynelix.phone_wallpapers.ownWallpapers.OwnWallpaperViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class OwnWallpaperViewModelProvider(
    private val owner: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?,
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        val viewModelStore: ViewModelStore = owner.viewModelStore
        // The producer's return type is non-null, so the activity's default creation extras are
        // used only when no producer was given at all.
        val extras: CreationExtras? = extrasProducer?.invoke()
        val creationExtras: CreationExtras = extras ?: owner.defaultViewModelCreationExtras
        // A null key is passed below, which leaves the store key to Koin's own choice for this
        // class and qualifier.
        val koin: Scope = owner.getKoinScope()
        return resolveViewModel(
            OwnWallpaperViewModel::class,
            viewModelStore,
            null,
            creationExtras,
            qualifier,
            koin,
            parameters,
        )
    }
}
