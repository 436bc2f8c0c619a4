/*
 * Lets the user reorder the address rows by dragging them up or down. Each move is handed to the
 * adapter, which owns the list order.
 */
package z6

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import y6.AddressAdapter

/** Reorders the address rows by vertical drags, started by the adapter's handle; no swipes, no long press. */
class DragCallback(private val adapter: AddressAdapter) : ItemTouchHelper.Callback() {

    /**
     * The drag flags are zero while the adapter is not editable, so no drag can start. The swipe
     * flags are always zero.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) =
        makeMovementFlags(if (adapter.isEditable) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0, 0)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        adapter.moveItem(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
        // Returning true accepts the move, so the helper keeps dragging from the new position.
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun isLongPressDragEnabled() = false
}
