/*
 * Binds a list of addresses to rows and reports every change to the listener. On remove and move
 * the adapter changes items itself, then notifies RecyclerView and the listener, so the owner's
 * list must follow those callbacks.
 */
package y6

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import by.bertel.taxi2266.client.R
import i5.Address

/**
 * The destination points, one row each: tap to edit; while editable, a handle to drag and a button
 * to remove (shown for the last point only when adding is allowed).
 */
class AddressAdapter(private val listener: Listener) : RecyclerView.Adapter<AddressAdapter.ViewHolder>() {

    interface Listener {
        fun onAddressMoved(from: Int, to: Int)
        fun onAddressRemoved(position: Int)
        fun onAddressClicked(address: Address)
        fun onStartDrag(viewHolder: ViewHolder)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.itemAddressTextView)
        val remove: ImageView = view.findViewById(R.id.itemAddressRemoveImageView)
        val drag: ImageView = view.findViewById(R.id.itemAddressDragImageView)
    }

    var isEditable = false
    var isAddAllowed = false

    /**
     * The adapter edits this list in place, so a list passed in is changed by removes and moves.
     */
    var items: MutableList<Address> = ArrayList()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_address, parent, false))

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val address = items[position]
        holder.name.text = address.name()
        holder.itemView.setOnClickListener { listener.onAddressClicked(address) }
        holder.drag.visibility = if (isEditable) View.VISIBLE else View.GONE
        // Returns false so the touch is not consumed; only ACTION_DOWN starts a drag.
        holder.drag.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) listener.onStartDrag(holder)
            false
        }
        // For example, when editable with a single item and isAddAllowed false, the button is
        // hidden; with two items it shows.
        holder.remove.visibility = if (isEditable && (items.size > 1 || isAddAllowed)) View.VISIBLE else View.GONE
        holder.remove.setOnClickListener {
            // Read at click time, because rows above may have moved or been removed since binding.
            val at = holder.bindingAdapterPosition
            if (at == RecyclerView.NO_POSITION) return@setOnClickListener
            items.removeAt(at)
            notifyItemRemoved(at)
            // Rebinds all rows so the remove visibility is recomputed, which hides the button once
            // one item is left.
            notifyItemRangeChanged(0, items.size)
            listener.onAddressRemoved(at)
        }
    }

    override fun getItemCount() = items.size

    /** Moves a row while it is dragged and tells the listener. */
    fun moveItem(from: Int, to: Int) {
        // Removing and then inserting at to shifts the rows between; moving 0 to 2 in [A, B, C]
        // gives [B, C, A].
        items.add(to, items.removeAt(from))
        notifyItemMoved(from, to)
        listener.onAddressMoved(from, to)
    }
}
