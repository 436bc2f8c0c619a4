/*
 * Shows chat messages in a RecyclerView, choosing one of five row layouts for each message.
 * setMessages replaces the whole list, and getItemViewType maps each message's sender and status
 * to a type code. onCreateViewHolder inflates the layout for that code, and onBindViewHolder fills
 * the matching holder. Only rows of type NOT_SENT report clicks, passing their position to the
 * onItemClick lambda given to the constructor.
 */
package app.ui.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import by.bertel.taxi2266.client.R
import databinding.ItemMessageInBinding
import databinding.ItemMessageInSentBinding
import databinding.ItemMessageOutBinding
import databinding.ItemMessageOutSystemBinding
import databinding.ItemMessageProcessingBinding
import model.ChatMessage

class MessageListAdapter(
    private val onItemClick: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty, so getItemCount returns 0 and no rows are drawn until setMessages is called.
     */
    private var messages = emptyList<ChatMessage>()

    /**
     * The given list reference is stored as it is, and every row is redrawn through
     * notifyDataSetChanged, with no per-item diff.
     */
    fun setMessages(messageList: List<ChatMessage>) {
        messages = messageList
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // A position out of range yields UNKNOWN instead of throwing.
        val message = messages.getOrNull(position) ?: return UNKNOWN
        // For example, sender "Passenger" with status "Read" gives SENT, and the same sender with
        // any status other than "Processing", "Received" or "Read" gives NOT_SENT. Sender "Driver"
        // gives MyIncoming, and any other sender gives UNKNOWN.
        return when (message.sender) {
            "Passenger" -> when (message.status) {
                "Processing" -> PROCESSING
                "Received", "Read" -> SENT
                else -> NOT_SENT
            }
            "Driver" -> MyIncoming
            else -> UNKNOWN
        }
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is computed again from the message, and the holder is cast to the class
        // onCreateViewHolder builds for that type; with as?, a holder of another class is left
        // unbound.
        when (getItemViewType(position)) {
            SENT -> (holder as? SentMessageViewHolder)?.bind(messages[position])
            MyIncoming -> (holder as? OutgoingMessageViewHolder)?.bind(messages[position])
            // Only this branch passes the position, which the holder uses for its click callback.
            NOT_SENT -> (holder as? IncomingMessageViewHolder)?.bind(messages[position], position)
            UNKNOWN -> (holder as? SystemMessageViewHolder)?.bind(messages[position])
            PROCESSING -> (holder as ProcessingMessageViewHolder).bind(messages[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            PROCESSING -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_message_processing, parent, false)
                ProcessingMessageViewHolder(view)
            }
            SENT -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_message_in_sent, parent, false)
                SentMessageViewHolder(view)
            }
            NOT_SENT -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_message_in, parent, false)
                IncomingMessageViewHolder(view, onItemClick)
            }
            UNKNOWN -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_message_out_system, parent, false)
                SystemMessageViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_message_out, parent, false)
                OutgoingMessageViewHolder(view)
            }
        }
    }

    /**
     * Row for messages typed MyIncoming, that is, sender "Driver"; it sets the text and the time.
     */
    class OutgoingMessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val binding: ItemMessageOutBinding = ItemMessageOutBinding.bind(view)

        fun bind(message: ChatMessage) {
            with(binding) {
                messageText.text = message.text
                timeText.text = message.time
            }
        }
    }

    /**
     * Row for passenger messages with status "Processing"; it sets only the text, with no time.
     */
    class ProcessingMessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val binding: ItemMessageProcessingBinding = ItemMessageProcessingBinding.bind(view)

        fun bind(message: ChatMessage) {
            with(binding) {
                messageText.text = message.text
            }
        }
    }

    /**
     * Row for messages typed UNKNOWN, which sets text and time in the system layout.
     */
    class SystemMessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val binding: ItemMessageOutSystemBinding = ItemMessageOutSystemBinding.bind(view)

        fun bind(message: ChatMessage) {
            with(binding) {
                messageText.text = message.text
                timeText.text = message.time
            }
        }
    }

    class SentMessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val binding: ItemMessageInSentBinding = ItemMessageInSentBinding.bind(view)

        fun bind(message: ChatMessage) {
            with(binding) {
                messageText.text = message.text
                timeText.text = message.time
            }
        }
    }

    /**
     * Row for passenger messages typed NOT_SENT, and the only holder with a clickable
     * actionButton.
     */
    class IncomingMessageViewHolder(
        view: View,
        private val onActionClick: (Int) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        private val binding: ItemMessageInBinding = ItemMessageInBinding.bind(view)

        fun bind(message: ChatMessage, position: Int) {
            with(binding) {
                messageText.text = message.text
                // The listener is replaced on every bind, so a recycled row reports the position
                // it was last bound to.
                actionButton.setOnClickListener {
                    onActionClick.invoke(position)
                }
            }
        }
    }

    /**
     * The type codes only need to be distinct, because getItemViewType, onCreateViewHolder and
     * onBindViewHolder all switch on them.
     */
    companion object {
        private const val PROCESSING = 0

        private const val NOT_SENT = 1

        private const val SENT = 2

        private const val MyIncoming = 3

        private const val UNKNOWN = 4
    }

}
