package com.peldeto.support.utils

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

object AnimationHelper {

    /**
     * Starts fading the view out over the given milliseconds and returns the running animation,
     * so the caller can listen for its end.
     */
    fun fadeOut(view: View, duration: Long): Animation {
        val animation = AlphaAnimation(1f, 0f)
        animation.duration = duration
        view.startAnimation(animation)
        return animation
    }
}
