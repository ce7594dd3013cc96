package com.cynelix.phone_wallpapers.ownWallpapers

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import com.obsavo.android.activities.BaseLogicActivity
import com.obsavo.android.logic.initializers.InitializerManger
import com.cynelix.phone_wallpapers.R.id as Ids
import com.cynelix.phone_wallpapers.R.layout as LayoutIds
import com.cynelix.phone_wallpapers.databinding.OwnWallpaperActivityBinding as OwnWallpaperBinding

class OwnWallpaperActivity : BaseLogicActivity<OwnWallpaperBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.own_wallpaper_activity)

        // Only adds the fragment on first creation; after recreation the fragment manager restores
        // it, so adding again would duplicate it.
        if (savedInstanceState == null) {
            // Throws if the launching intent lacks an "imageUri" extra.
            val imageUri = intent.getParcelableExtra<Uri>("imageUri")!!

            val fragment = OwnWallpaperFragment.newInstance(imageUri)
            supportFragmentManager.beginTransaction()
                .add(Ids.fragmentContainer, fragment)
                .commit()
        }
    }

    override fun setupInitializer(initializerManager: InitializerManger, savedInstanceState: Bundle?) {
    }

    override fun getBindingView(inflater: LayoutInflater): OwnWallpaperBinding {
        return OwnWallpaperBinding.inflate(inflater)
    }
}
