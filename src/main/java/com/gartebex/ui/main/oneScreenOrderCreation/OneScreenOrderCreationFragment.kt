package com.gartebex.ui.main.oneScreenOrderCreation

import android.os.Bundle
import android.view.View
import app.ui.chat.FragmentClickListener
import base.BaseFragment
import by.bertel.taxi2266.client.R
import com.gartebex.App
import com.gartebex.ui.navigation.AddressDestinationScreen
import com.gartebex.ui.navigation.GeocodingScreenData

/** The order composed on one screen. */
class OneScreenOrderCreationFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_placeholder

    fun callback() = this

    /** Opens the address search for another departure address. */
    fun onChangeLocationClick() =
        (requireActivity().application as App).router.f(AddressDestinationScreen(GeocodingScreenData("addressDestinationFragment", "oneScreenOrderCreationFragment")))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setOnClickListener(FragmentClickListener(this, FragmentClickListener.ACTION_MAIN_ORDER_CREATION))
    }
}
