/*
 * Keeps its own item list and renders each item as a padded TextView. The text comes from the text
 * function, and a tap passes the item to onClick.
 */
package com.gartebex.ui.customView

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** Rows of one line of text each; a tap hands the row's item on. */
class TextRowAdapter<T>(private val text: (T) -> String, private val onClick: (T) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = mutableListOf<T>()

    fun add(newItems: List<T>) {
        // Appends rather than replaces. Both add and clear redraw every row.
        items += newItems
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(32, 24, 32, 24) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        (holder.itemView as TextView).text = text(item)
        // The listener captures the item bound now, so a recycled row reports the item it
        // currently shows.
        holder.itemView.setOnClickListener { onClick(item) }
    }
}
