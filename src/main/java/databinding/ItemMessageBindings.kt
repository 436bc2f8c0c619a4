/*
 * Each binding's bind looks its views up by id in a chat row and keeps them as fields. Incoming
 * rows hold text and an action button; sent, outgoing and system rows hold text and time; the
 * processing row holds text only.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import by.bertel.taxi2266.client.R

/** View bindings of the chat rows (item_message_*.xml): the views each row's holder fills. */
class ItemMessageInBinding(val messageText: TextView, val actionButton: Button) {
    companion object {
        @JvmStatic
        fun bind(view: View) = ItemMessageInBinding(view.findViewById(R.id.messageText), view.findViewById(R.id.actionButton))
    }
}

class ItemMessageInSentBinding(val messageText: TextView, val timeText: TextView) {
    companion object {
        @JvmStatic
        fun bind(view: View) = ItemMessageInSentBinding(view.findViewById(R.id.messageText), view.findViewById(R.id.timeText))
    }
}

class ItemMessageOutBinding(val messageText: TextView, val timeText: TextView) {
    companion object {
        @JvmStatic
        fun bind(view: View) = ItemMessageOutBinding(view.findViewById(R.id.messageText), view.findViewById(R.id.timeText))
    }
}

class ItemMessageOutSystemBinding(val messageText: TextView, val timeText: TextView) {
    companion object {
        @JvmStatic
        fun bind(view: View) = ItemMessageOutSystemBinding(view.findViewById(R.id.messageText), view.findViewById(R.id.timeText))
    }
}

class ItemMessageProcessingBinding(val messageText: TextView) {
    companion object {
        @JvmStatic
        fun bind(view: View) = ItemMessageProcessingBinding(view.findViewById(R.id.messageText))
    }
}
