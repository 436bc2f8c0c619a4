/*
 * On each observed value, shows a long toast with the event's string resource. It skips events
 * with no resource and fragments that have no context.
 */
package app.ui.chat

import android.widget.Toast
import androidx.lifecycle.Observer
import events.StatusEvent

class ToastObserver(
    val fragment: ChatFragment
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        // A value of any other type throws ClassCastException here.
        val event = value as StatusEvent

        val messageRes = event.messageRes
        if (messageRes != null) {
            val context = fragment.context
            if (context != null) {
                Toast.makeText(context, fragment.getString(messageRes), Toast.LENGTH_LONG).show()
            }
        }
    }
}
