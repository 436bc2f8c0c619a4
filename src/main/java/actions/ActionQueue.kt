/*
 * Runs batches of callbacks after a fixed delay on the main looper, keyed by queue id. At most one
 * batch per id is pending at a time.
 */
package actions

import android.os.Handler
import android.os.Looper

/**
 * Numbered queues of delayed actions on the main thread: a started queue runs its actions once
 * after [DELAY_MS]; starting it again replaces what is still pending, and cancel drops it.
 */
object ActionQueue {
    const val DELAY_MS = 5000L
    private val handler = Handler(Looper.getMainLooper())
    private val pending = HashMap<Int, Runnable>()

    class Builder(private val queueId: Int) {
        private val actions = ArrayList<() -> Unit>()

        fun add(action: () -> Unit) = apply { actions.add(action) }

        /** The queue's pending run, or null when nothing waits. */
        fun current(): Runnable? = pending[queueId]

        fun start() {
            // Cancelling first also removes the earlier runnable from the handler, so two batches
            // of one queue never both fire.
            cancel(queueId)
            val run = Runnable {
                // Removed before the actions run, so current() returns null once the batch has
                // begun, and a start from inside an action posts a fresh run.
                pending.remove(queueId)
                actions.forEach { it() }
            }
            pending[queueId] = run
            handler.postDelayed(run, DELAY_MS)
        }
    }

    fun cancel(queueId: Int) {
        pending.remove(queueId)?.let { handler.removeCallbacks(it) }
    }
}
