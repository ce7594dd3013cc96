/*
 * Shows a container with a spinning progress view during loading and hides it afterwards.
 * execute(true) shows the container and starts the rotation. execute(false) cancels the rotation
 * and schedules the hide on handler. A later execute(true) removes a pending hide, so the
 * container stays visible while a new load runs.
 */
package com.cynelix.phone_wallpapers

import android.os.Handler
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import com.obsavo.android.hide
import com.obsavo.android.show
import com.obsavo.operators.actions.ParametrizedAction

class LoaderAction(
    private val container: View,
    private val progressView: View
) : ParametrizedAction<Boolean> {

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * hideContainer runs on that thread.
     */
    private val handler = Handler()
    private val hideContainer = Runnable { container.hide() }

    /**
     * Turns the view once around its own centre every 2000 ms at constant speed and repeats until
     * cancelled.
     */
    private val animation = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
    ).apply {
        repeatCount = Animation.INFINITE
        interpolator = LinearInterpolator()
        duration = 2000
        setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {
            }

        })
    }

    override fun execute(param: Boolean) {
        if (param) {
            handler.removeCallbacks(hideContainer)
            container.show()
            progressView.startAnimation(animation)
        } else {
            stopAnimation()
        }
    }


    private fun stopAnimation() {
        animation.cancel()
        // The container is hidden 200 ms after the cancel rather than at once, unless shown again
        // before that.
        handler.postDelayed(hideContainer, 200)
    }
}
