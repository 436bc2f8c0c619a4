/*
 * Tests the chat screen and its parts under Robolectric. The flows fill the server's chat map for
 * order 7, open ChatFragment through the app router, and then check the message rows, the scroll
 * position and the toast shown by the action on a failed message. The other tests call
 * MessageListAdapter, ScrollToBottomListener and ToastObserver directly, with no router.
 */
package app.ui.chat

import android.os.Looper.getMainLooper
import android.widget.Button
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.bertel.taxi2266.client.R
import com.gartebex.App
import com.gartebex.data.network.HiveServerStandIn
import com.gartebex.ui.navigation.ChatScreen
import com.gartebex.ui.main.MainActivity
import events.StatusEvent
import model.ChatMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChatTest {

    /**
     * JUnit makes a new test instance for each test method, so every test gets its own freshly
     * built activity.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Sender and status decide the row type; the text only joins the two, and the time is the same
     * for every message.
     */
    private fun message(sender: String, status: String) = ChatMessage(sender, status, "$sender $status", "12:00")

    /**
     * Callers fill chats[7] first, so the fragment finds its messages when it opens; the cast
     * fails the test if the container holds any other fragment.
     */
    private fun openChat(): ChatFragment {
        (activity.application as App).router.navigateTo(ChatScreen(7))
        // Lets the router's fragment transaction commit before the container is read.
        shadowOf(getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentById(R.id.main_container) as ChatFragment
    }

    @Test
    fun chatOpenedByRouterShowsItsOrdersMessagesAndToastsTheNotSentAction() {
        ((activity.application as App).server as HiveServerStandIn).chats[7] = mutableListOf(message("Driver", ""), message("Passenger", "Failed"))
        val fragment = openChat()
        // Two rows, one for each message put in the chat map.
        assertEquals(2, fragment.requireView().findViewById<RecyclerView>(R.id.chatMessageList).adapter!!.itemCount)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.chatMessageList)
        // Measuring and laying out the list creates its child views; without this, getChildAt(1)
        // has no row to click.
        list.measure(0, 0)
        list.layout(0, 0, 480, 800)
        // Row 1 holds the Passenger message with status Failed, which is the row whose action
        // leads to the not-delivered toast.
        list.getChildAt(1).findViewById<Button>(R.id.actionButton).performClick()
        // The toast is shown by posted work, so the looper runs before the latest toast is read.
        shadowOf(getMainLooper()).idle()
        assertEquals(activity.getString(R.string.chat_message_not_delivered), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun chatOpensOnItsNewestMessageAndKeepsTheBottomWhenTheListShrinks() {
        ((activity.application as App).server as HiveServerStandIn).chats[7] = MutableList(14) { message("Driver", "") }
        val list = openChat().requireView().findViewById<RecyclerView>(R.id.chatMessageList)
        val rows = list.layoutManager as LinearLayoutManager
        // Index 13 is the last of the 14 messages, so the list opens with the newest message fully
        // visible.
        assertEquals(13, rows.findLastCompletelyVisibleItemPosition())
        // Halving the bottom edge shrinks the list; the layout-change listener must scroll so that
        // index 13 stays fully visible.
        list.layout(list.left, list.top, list.right, list.bottom / 2)
        shadowOf(getMainLooper()).idle()
        assertEquals(13, rows.findLastCompletelyVisibleItemPosition())
    }

    @Test
    fun rowTypesFollowSenderAndStatusAndTheActionGivesItsPosition() {
        // -1 stays in place unless the action callback runs.
        var clicked = -1
        val adapter = MessageListAdapter { clicked = it }
        adapter.setMessages(listOf(message("Passenger", "Processing"), message("Passenger", "Received"),
            message("Passenger", "Read"), message("Passenger", "Failed"), message("Driver", "Read"), message("System", "")))
        // Passenger Processing gives 0, Received and Read give 2, Failed gives 1, Driver gives 3
        // and System gives 4. Seven positions are asked for with six messages, and position 6 also
        // gives 4.
        assertEquals(listOf(0, 2, 2, 1, 3, 4, 4), (0..6).map { adapter.getItemViewType(it) })
        val parent = FrameLayout(activity)
        // View type 1 is the failed-passenger row, the only one checked for an action button.
        val holder = adapter.onCreateViewHolder(parent, 1)
        // Binding at position 3 must make the button report 3 through the constructor lambda.
        adapter.onBindViewHolder(holder, 3)
        holder.itemView.findViewById<Button>(R.id.actionButton).performClick()
        assertEquals(3, clicked)
    }

    @Test
    fun scrollIsPostedOnlyWhenTheBottomMoved() {
        val scrolled = mutableListOf<Int>()
        // Records the y distance of each scroll instead of moving, so the test can see exactly
        // what the listener asked for.
        val list = object : RecyclerView(activity) {
            override fun scrollBy(x: Int, y: Int) { scrolled += y }
        }
        // Puts the list in the activity's window so that work it posts runs on the main looper.
        activity.setContentView(list)
        val listener = ScrollToBottomListener(list, ChatFragment())
        // New and old bottom are both 1800, so the bottom did not move and no scroll may follow.
        listener.onLayoutChange(list, 0, 0, 0, 1800, 0, 0, 0, 1800)
        // Bottom goes from 1800 to 1200; the 600 px lost must come back as one scrollBy of 600.
        listener.onLayoutChange(list, 0, 0, 0, 1200, 0, 0, 0, 1800)
        // The scroll is posted, so the looper runs before the recorded list is checked.
        shadowOf(getMainLooper()).idle()
        assertEquals(listOf(600), scrolled)
    }

    @Test
    fun toastObserverSkipsANullMessageAndADetachedFragment() {
        // An attached fragment with a null message must show no toast.
        ToastObserver(openChat()).onChanged(StatusEvent(null))
        // A message for a fragment that was never attached must show no toast either.
        ToastObserver(ChatFragment()).onChanged(StatusEvent(R.string.chat_message_not_delivered))
        assertNull(ShadowToast.getLatestToast())
    }
}
