package com.cynelix.phone_wallpapers.compose

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity

class MainComposeActivity : AppCompatActivity() {

  /**
   * Scoped to this activity, so the view model survives configuration changes such as rotation.
   */
  val viewModel by viewModels<MainScreenViewModel>()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContent {
      MyApp(viewModel)
    }
  }
}
