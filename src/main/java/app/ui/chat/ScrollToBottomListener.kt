/*
 * Watches a chat view's layout changes and, whenever its bottom edge moves, posts a task that
 * scrolls the list by the same distance.
 */
package app.ui.chat

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class ScrollToBottomListener(
    val recyclerView: RecyclerView,
    val owner: ChatFragment
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // For example, oldBottom 1800 and bottom 1200 give dY 600; a bottom edge that moves down
        // gives a negative value.
        val dY = oldBottom - bottom
        if (abs(dY) > 0) {
            // Posting runs the scroll after the current layout pass rather than during it.
            recyclerView.post(
                PostedTaskRunnable(
                    dY,
                    owner,
                    recyclerView
                )
            )
        }
    }
}
