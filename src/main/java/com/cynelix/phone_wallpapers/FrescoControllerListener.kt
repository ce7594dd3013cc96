/*
 * Shows a spinning progress view while a Fresco image request runs, and hides it when the request
 * ends. onSubmit makes the view opaque, shows it and starts the shared rotation. onFinalImageSet
 * and onFailure both call stopAnimation, which cancels the rotation, makes the view transparent
 * and hides it 200 ms later. On failure the wallpaper URL is also reported to the server config
 * before the caller's action runs.
 */
package com.cynelix.phone_wallpapers

import android.graphics.drawable.Animatable
import android.os.Handler
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.cynelix.core.dagger.appComponent
import com.obsavo.android.hide
import com.obsavo.android.show
import com.obsavo.operators.actions.Action

class FrescoControllerListener(
  private val wallpaperUrl: String,
  private val progressView: View?,
  private val onFailure: Action
) : BaseControllerListener<ImageInfo>() {

  /**
   * Spins a full turn around the view's centre, at 0.5 of its own width and height.
   */
  val animation = RotateAnimation(
    0f,
    360f,
    Animation.RELATIVE_TO_SELF,
    0.5f,
    Animation.RELATIVE_TO_SELF,
    0.5f
  )

  init {
    // One turn every 2000 ms at constant speed, repeated until stopAnimation cancels it.
    animation.also { a ->
      a.repeatCount = Animation.INFINITE
      a.interpolator = LinearInterpolator()
      a.duration = 2000
      a.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}
        override fun onAnimationEnd(animation: Animation?) {}
        override fun onAnimationRepeat(animation: Animation?) {}
      })
    }
  }

  private fun stopAnimation() {
    animation.cancel()
    progressView?.alpha = 0f
    // The no-argument Handler binds to the calling thread's looper, so the delayed hide runs on
    // that thread.
    Handler().postDelayed({
      progressView?.hide()
    }, 200)
  }


  override fun onFailure(id: String?, throwable: Throwable?) {
    stopAnimation()
    appComponent.serverConfig.registerFailure(wallpaperUrl)
    onFailure.execute()
  }

  override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
    super.onFinalImageSet(id, imageInfo, animatable)
    stopAnimation()
  }

  override fun onSubmit(id: String?, callerContext: Any?) {
    super.onSubmit(id, callerContext)
    progressView?.alpha = 1f
    progressView?.show()
    progressView?.startAnimation(animation)
  }
}
