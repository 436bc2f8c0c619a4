/*
 * Calls the fling and tap callbacks of SwipeGestureHandler directly with made-up MotionEvents and
 * records, in order, which SwipeListener method each one triggers.
 */
package app.ui.misc

import android.view.MotionEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SwipeGestureHandlerTest {

    private val calls = mutableListOf<String>()
    private val handler = SwipeGestureHandler(object : SwipeGestureHandler.SwipeListener {
        override fun onSwipeRight() { calls += "right" }
        override fun onSwipeLeft() { calls += "left" }
        override fun onTap() { calls += "tap" }
    })

    /**
     * The action is ACTION_MOVE for all events; only the coordinates matter to these callbacks.
     */
    private fun event(x: Float, y: Float) = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0)

    @Test
    fun flingDirectionAndVerticalLimit() {
        // Moves 200 px horizontally at velocity 500 with no vertical drift; the call must return
        // false.
        assertFalse(handler.onFling(event(300f, 100f), event(100f, 100f), 500f, 0f))
        handler.onFling(event(100f, 100f), event(300f, 100f), 500f, 0f)
        // Same horizontal move as the first fling, but with 300 px of vertical drift.
        handler.onFling(event(300f, 100f), event(100f, 400f), 500f, 0f)
        // Same move as the first fling, but at a horizontal velocity of 100 instead of 500.
        handler.onFling(event(300f, 100f), event(100f, 100f), 100f, 0f)
        // Of the four flings, exactly one right swipe and then one left swipe are reported.
        assertEquals(listOf("right", "left"), calls)
    }

    @Test
    fun tapIsReported() {
        handler.onSingleTapConfirmed(event(1f, 1f))
        assertEquals(listOf("tap"), calls)
    }
}
