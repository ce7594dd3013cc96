/*
 * A screen shown when there is no connection, with two buttons. Try again finds a parent as
 * NoInternetInterface and hands it the retry. The other button opens the system Wi-Fi settings.
 */
package com.cynelix.phone_wallpapers

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import com.cynelix.phone_wallpapers.databinding.NoInternetFragmentLayoutBinding
import com.obsavo.android.fragments.BaseInitializerFragment
import com.obsavo.android.logic.initializers.InitializerManger

class NoInternetFragment : BaseInitializerFragment<NoInternetFragmentLayoutBinding>() {
  override fun getBindingView(inflater: LayoutInflater): NoInternetFragmentLayoutBinding? {
    return NoInternetFragmentLayoutBinding.inflate(inflater)
  }

  /**
   * Click handlers are registered through the InitializerManger, one per button id in this layout.
   */
  override fun setupInitializer(init: InitializerManger, savedInstanceState: Bundle?) {
    init.addOnClick({
      (getParent(NoInternetInterface::class.java) as NoInternetInterface).tryAgain()
    }, view(R.id.btnTryAgain))

    init.addOnClick({
                      startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                    }, view(R.id.btnOpenWifiSetting))
  }

}
