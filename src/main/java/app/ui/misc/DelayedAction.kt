/*
 * Keeps a map from id to the Runnable posted on the main-thread Handler, so a later Builder for
 * the same id can find and remove the earlier post. The Runnable removes its own entry before
 * running the action, so the action may start the same id again.
 */
package app.ui.misc

import android.os.Handler
import android.os.Looper

/**
 * Actions run once on the main thread after a delay, one pending action per id: starting an id
 * again, or cancelling it, drops the action still waiting under it.
 */
object DelayedAction {
    private val handler = Handler(Looper.getMainLooper())
    private val pending = hashMapOf<Int, Runnable>()

    class Builder(private val id: Int) {
        private var action: () -> Unit = {}
        // The Builder has no setter for this, so every action waits one second.
        private var delayMillis = 1000L

        fun setAction(action: () -> Unit) = apply { this.action = action }

        fun start() {
            // Cancelling first keeps at most one posted runnable per id.
            cancel()
            val runnable = Runnable {
                pending.remove(id)
                action()
            }
            pending[id] = runnable
            handler.postDelayed(runnable, delayMillis)
        }

        fun cancel() {
            // start and cancel touch pending without a lock, so like the runnables they belong on
            // the main thread.
            pending.remove(id)?.let(handler::removeCallbacks)
        }
    }
}
