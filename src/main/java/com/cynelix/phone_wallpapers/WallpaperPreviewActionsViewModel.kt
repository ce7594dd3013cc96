/*
 * Empty view model for preview actions; it inherits BaseViewModel and Koin access.
 */
package com.cynelix.phone_wallpapers

import com.cynelix.phone_wallpapers.vm.BaseViewModel
import org.koin.core.component.KoinComponent

class WallpaperPreviewActionsViewModel : BaseViewModel(), KoinComponent
