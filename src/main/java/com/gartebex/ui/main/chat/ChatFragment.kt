/*
 * Shows the chat of one order. onViewCreated attaches a MessageListAdapter to the list and
 * subscribes to the app data source's messages for the "orderId" argument. Each emitted list
 * reaches showMessages on the main thread, and stream errors are only logged at debug level.
 * showMessages replaces the adapter content and jumps to the last message. The companion's scroll
 * helpers take the fragment, so code outside it can move the list. StatusEvents posted into
 * statusEvents are shown by a ToastObserver bound to the view's lifecycle.
 */
package com.gartebex.ui.main.chat

import android.os.Bundle
import android.view.View
import androidx.core.view.doOnLayout
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.chat.FragmentClickListener
import app.ui.chat.MessageListAdapter
import app.ui.chat.ScrollToBottomListener
import app.ui.chat.ToastObserver
import base.BaseFragment
import com.gartebex.App
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import timber.log.Timber
import by.bertel.taxi2266.client.R
import events.StatusEvent
import model.ChatMessage

/**
 * The chat of the order in the "orderId" argument: its messages, kept at the bottom when the list
 * shrinks or grows, and its status events shown as toasts.
 */
class ChatFragment : BaseFragment() {

    override val layoutId = R.layout.fragment_chat

    /**
     * Public so other code can post a StatusEvent. The adapter's not-sent action posts here, and
     * the observer added in onViewCreated turns each value into a toast.
     */
    val statusEvents = MutableLiveData<StatusEvent>()

    // The action of a not-sent message tells that it did not reach the driver.
    private val adapter = MessageListAdapter { statusEvents.value = StatusEvent(R.string.chat_message_not_delivered) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.chatMessageList)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        list.setOnClickListener(FragmentClickListener(this, FragmentClickListener.ACTION_CHAT_SCROLL))
        // Registered after the first layout, whose bottom change (0 -> height) is no shrink or growth.
        list.doOnLayout { list.addOnLayoutChangeListener(ScrollToBottomListener(list, this)) }
        // Bound to viewLifecycleOwner, so the observer goes away with the view and a new one is
        // added on the next onViewCreated.
        statusEvents.observe(viewLifecycleOwner, ToastObserver(this))
        (requireActivity().application as App).dataSource.getChatMessages(requireArguments().getLong("orderId"))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::showMessages, Timber::d)
    }

    /**
     * Called for every list the stream emits: the whole list is replaced, then the last item, at
     * itemCount - 1, is scrolled into view; 12 messages scroll to position 11.
     */
    fun showMessages(messages: List<ChatMessage>) {
        adapter.setMessages(messages)
        scrollToBottom(this)
    }

    companion object {
        /**
         * Does nothing when the fragment has no view yet or any more, because both lookups are
         * null-safe calls.
         */
        fun scrollToBottom(fragment: ChatFragment) {
            fragment.view?.findViewById<RecyclerView>(R.id.chatMessageList)?.scrollToPosition(fragment.adapter.itemCount - 1)
        }

        /**
         * Scrolls the given list vertically by offset pixels; a positive offset moves on towards
         * later messages.
         */
        fun scrollByOffset(offset: Int, fragment: ChatFragment, recyclerView: RecyclerView) {
            recyclerView.scrollBy(0, offset)
        }
    }
}
