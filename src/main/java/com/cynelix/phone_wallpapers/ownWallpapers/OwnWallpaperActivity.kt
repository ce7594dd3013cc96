/*
 * Hosts an OwnWallpaperFragment built from the image Uri passed in the launching intent.
 */
package com.cynelix.phone_wallpapers.ownWallpapers

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import com.obsavo.android.activities.BaseLogicActivity
import com.obsavo.android.logic.initializers.InitializerManger
import com.cynelix.phone_wallpapers.R
import com.cynelix.phone_wallpapers.databinding.OwnWallpaperActivityBinding

class OwnWallpaperActivity : BaseLogicActivity<OwnWallpaperActivityBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.own_wallpaper_activity)

        // After recreation the fragment manager restores the fragment itself, so it is added only
        // on the first creation.
        if (savedInstanceState == null) {
            // The launching intent must carry an "imageUri" extra; without it this line throws.
            val imageUri = intent.getParcelableExtra<Uri>("imageUri")!!

            val fragment = OwnWallpaperFragment.newInstance(imageUri)
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, fragment)
                .commit()
        }
    }

    override fun setupInitializer(initializerManager: InitializerManger, savedInstanceState: Bundle?) {
    }

    override fun getBindingView(inflater: LayoutInflater): OwnWallpaperActivityBinding {
        return OwnWallpaperActivityBinding.inflate(inflater)
    }
}
