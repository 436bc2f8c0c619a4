/*
 * Shows the one-screen order form. onViewCreated writes the names of the order's points into the
 * destination label, one per line. It then posts an AddressUpdateRunnable with the label, the
 * fragment and the point count to the label's queue, so it runs later rather than at once. A
 * root-view click goes to a FragmentClickListener with the main order-creation action.
 * onChangeLocationClick pushes the address destination screen through the app's router.
 */
package com.gartebex.ui.main.oneScreenOrderCreation

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.ui.actions.AddressUpdateRunnable
import app.ui.chat.FragmentClickListener
import base.BaseFragment
import by.bertel.taxi2266.client.R
import com.gartebex.App
import com.gartebex.ui.navigation.AddressDestinationScreen
import com.gartebex.ui.navigation.GeocodingScreenData

/** The order composed on one screen; its destination label gives way to the address count past 3 lines. */
class OneScreenOrderCreationFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_one_screen_order_creation

    fun callback() = this

    /** Opens the address search for another departure address. */
    fun onChangeLocationClick() =
        (requireActivity().application as App).router.navigateTo(AddressDestinationScreen(GeocodingScreenData("addressDestinationFragment", "oneScreenOrderCreationFragment")))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setOnClickListener(FragmentClickListener(this, FragmentClickListener.ACTION_MAIN_ORDER_CREATION))
        val points = (requireActivity().application as App).orderUseCase.getPoints()
        val label = view.findViewById<TextView>(R.id.oneScreenOrderCreationDestinationTextView)
        label.text = points.joinToString("\n") { it.name() }
        label.post(AddressUpdateRunnable(label, this, points.size))
    }
}
