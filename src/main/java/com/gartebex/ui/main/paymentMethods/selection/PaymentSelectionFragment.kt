/*
 * Shows the payment choice. Clicks on the root view go to FragmentClickListener with the payment
 * selection action, and showMenu opens MainActivity's drawer from the start edge.
 */
package com.gartebex.ui.main.paymentMethods.selection

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import app.ui.chat.FragmentClickListener
import base.BaseFragment
import by.bertel.taxi2266.client.R
import com.gartebex.App

/** The payment method choice; showMenu opens the sliding menu. */
class PaymentSelectionFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_placeholder

    /**
     * Returns the fragment itself.
     */
    fun callback() = this

    /**
     * Opens without animation because of the false argument; the hosting activity's layout must
     * hold activityMainDrawerLayout, or the call fails.
     */
    fun showMenu() = requireActivity().findViewById<DrawerLayout>(R.id.activityMainDrawerLayout).openDrawer(Gravity.START, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setOnClickListener(FragmentClickListener(this, FragmentClickListener.ACTION_MAIN_PAYMENT_SELECTION))
    }
}
