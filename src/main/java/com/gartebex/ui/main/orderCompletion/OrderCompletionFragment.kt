/*
 * Shows a completed order with the placeholder layout. A root-view click goes to a
 * FragmentClickListener with the order-completion action, callback returns the fragment and
 * finishScreen leaves through BaseFragment.leave.
 */
package com.gartebex.ui.main.orderCompletion

import android.os.Bundle
import android.view.View
import app.ui.chat.FragmentClickListener
import base.BaseFragment
import by.bertel.taxi2266.client.R

/** A completed order; its id comes under "orderId" in the arguments. */
class OrderCompletionFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_placeholder

    fun callback() = this

    fun finishScreen() = leave()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setOnClickListener(FragmentClickListener(this, FragmentClickListener.ACTION_MAIN_ORDER_COMPLETION))
    }
}
