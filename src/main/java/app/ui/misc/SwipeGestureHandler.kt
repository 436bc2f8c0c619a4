/*
 * Turns GestureDetector flings into left or right swipes, and confirmed single taps into onTap, on
 * a SwipeListener.
 */
package app.ui.misc

import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.math.abs

class SwipeGestureHandler(
    private val listener: SwipeListener
) : GestureDetector.SimpleOnGestureListener() {

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        // Without a start event there is nothing to measure, so the fling is not handled.
        e1 ?: return false
        try {
            val diffY = abs(e1.y - e2.y)
            // Start minus end: moving from x=300 to x=220 gives 80, which, with speed over 200,
            // calls onSwipeRight.
            val diffX = e1.x - e2.x //диффетенция координат X
            when {
                // Vertical travel over 200 px cancels the swipe whatever the horizontal motion.
                diffY > SWIPE_THRESHOLD_KOEFF_Y -> return false

                diffX > SWIPE_THRESHOLD_KOEFF_X && abs(velocityX) > SWIPE_VELOCITY_KOEFF ->
                    listener.onSwipeRight()
                (-diffX) > SWIPE_THRESHOLD_KOEFF_X && abs(velocityX) > SWIPE_VELOCITY_KOEFF ->
                    listener.onSwipeLeft()
            }
        } catch (e: Exception) {
        }
        // Always false, so the fling is never reported as consumed.
        return false
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        listener.onTap()
        return super.onSingleTapConfirmed(e)
    }

    interface SwipeListener {
        fun onSwipeRight()
        fun onSwipeLeft()
        fun onTap()
    }

    companion object {
        private const val SWIPE_THRESHOLD_KOEFF_X = 50
        private const val SWIPE_THRESHOLD_KOEFF_Y = 200
        private const val SWIPE_VELOCITY_KOEFF = 200

    }
}
