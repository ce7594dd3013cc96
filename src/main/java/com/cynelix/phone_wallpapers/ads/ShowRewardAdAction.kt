/*
 * Action that, given a category id, stores the id in paramHolder and asks AdsProvider to show an
 * interstitial. resultAction receives true once the provider hands control back, whether the ad
 * was shown, failed to show or was not loaded.
 */
package com.cynelix.phone_wallpapers.ads

import android.app.Activity
import com.google.android.gms.ads.FullScreenContentCallback
import com.obsavo.operators.actions.ParametrizedAction
import com.obsavo.operators.values.ValueHolder
import com.obsavo.wallpaper_support.helpers.WallpaperOption

class ShowRewardAdAction(
    private val adsProvider: AdsProvider,
    private val activity: Activity,
    private val delayBeforeShow: (WallpaperOption?) -> Long,
    private val resultAction: (Boolean) -> Unit,
) : FullScreenContentCallback(), ParametrizedAction<String> {
    private var canBeLoaded = true
    private var tryToReloadNextTime = true
    private val paramHolder = ValueHolder<String>()

    override fun execute(categoryId: String) {
        paramHolder.value = categoryId
        adsProvider.tryShowAd(activity) { resultAction(true) }
    }
}
