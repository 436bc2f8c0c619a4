/*
 * Packs one deferred call into a Runnable so it can be posted to a view's queue. Each constructor
 * stores a target, one argument object and one integer, and fixes taskType. run casts them back
 * and calls either ChatFragment.scrollByOffset or TariffDescriptionView.animateTo.
 */
package app.ui.chat

import androidx.recyclerview.widget.RecyclerView
import com.gartebex.ui.customView.tariffDescription.TariffDescriptionView

class PostedTaskRunnable : Runnable {

    val owner: Any

    val arg: Any

    val taskType: Int

    /**
     * For the chat task this is the scroll offset given to scrollByOffset; for the tariff task it
     * is the first argument of animateTo.
     */
    val args: Int

    constructor(args: Int, owner: ChatFragment, arg: RecyclerView) {
        this.taskType = TASK_CHAT_SCROLL_BY_OFFSET
        this.args = args
        this.owner = owner
        this.arg = arg
    }

    constructor(owner: TariffDescriptionView, arg: List<*>, args: Int) {
        this.taskType = TASK_TARIFF_DESCRIPTION_ANIMATE_TO
        this.args = args
        this.owner = owner
        this.arg = arg
    }

    override fun run() {
        when (taskType) {
            TASK_CHAT_SCROLL_BY_OFFSET -> {
                ChatFragment.scrollByOffset(args, owner as ChatFragment, arg as RecyclerView)
            }
            else -> {
                owner as TariffDescriptionView
                // Only the List type is checked; List<Nothing> fits any element type
                @Suppress("UNCHECKED_CAST")
                val items = arg as List<Nothing>
                owner.animateTo(args, items)
            }
        }
    }

    companion object {
        const val TASK_CHAT_SCROLL_BY_OFFSET = 0

        const val TASK_TARIFF_DESCRIPTION_ANIMATE_TO = 1

    }

}
