/*
 * On scroll, loads the next ticket page and ignores the page number, because the presenter's
 * ticketsFilter tracks the position; reset does nothing.
 */
package com.gartebex.ui.main.hitchhiking.filterScreen

import com.gartebex.ui.customView.PagingRecyclerView

class PagingListener constructor(private val fragment: HitchhikingFilterFragment) :
    PagingRecyclerView.OnPageListener {
    override fun onLoadPage(page: Int) {
        fragment.presenter.loadDriverTickets()
    }

    override fun onReset() {
    }

}
