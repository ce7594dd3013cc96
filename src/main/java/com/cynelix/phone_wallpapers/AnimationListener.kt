package com.cynelix.phone_wallpapers

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Handler
import android.view.View
import android.view.ViewGroup

class AnimationListener(val view: View) : AnimatorListenerAdapter() {

    // Detaches the animated view from its parent one second after the animation ends.
    override fun onAnimationEnd(animation: Animator) {
        // Handler() binds to this thread's Looper, so the removal runs on the animation's thread.
        val handler = Handler()
        handler.postDelayed({
            val parent = view.parent
            // The parent is read when the delay fires, so a view already detached by then is
            // skipped rather than removed twice.
            if (parent is ViewGroup) parent.removeView(view)
        }, 1000)
    }

}
