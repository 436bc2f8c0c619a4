/*
 * Counts pages itself. Every downward scroll that reaches the bottom raises the count and reports
 * it, and reset sets the count back to zero and tells the listener.
 */
package com.gartebex.ui.customView

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A vertical list that asks its listener for page 1, 2, ... each time it is scrolled to the end.
 * reset starts the count again from page 0.
 */
class PagingRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    interface OnPageListener {
        fun onLoadPage(page: Int)
        fun onReset()
    }

    var onPageListener: OnPageListener? = null
    /**
     * The last page asked for. After reset it is 0, so the next time the end is reached page 1 is
     * asked for.
     */
    private var page = 0

    init {
        layoutManager = LinearLayoutManager(context)
    }

    fun reset() {
        page = 0
        onPageListener?.onReset()
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        // dy > 0 skips upward scrolls and the zero-distance calls made on layout. The
        // pre-increment makes the first page asked for 1.
        if (dy > 0 && !canScrollVertically(1)) onPageListener?.onLoadPage(++page)
    }
}
