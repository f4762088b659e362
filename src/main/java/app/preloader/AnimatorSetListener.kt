package app.preloader

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** Starts the animator set again when it ends, so the image rocks for as long as it shows. */
class AnimatorSetListener : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        animation.start()
    }
}
