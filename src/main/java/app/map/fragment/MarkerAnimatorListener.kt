/*
 * Feeds each frame's animated value, which must be a Float, to the marker as its animation
 * progress.
 */
package app.map.fragment

import android.animation.ValueAnimator
import marker.AnimatedMarker

class MarkerAnimatorListener(private val marker: AnimatedMarker) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val t = animation.animatedValue as Float
        marker.setAnimationProgress(t)
    }
}
