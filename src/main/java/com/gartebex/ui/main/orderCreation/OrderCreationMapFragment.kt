package com.gartebex.ui.main.orderCreation

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.ui.actions.ViewRunnable
import base.BaseFragment
import by.bertel.taxi2266.client.R
import com.gartebex.App

/**
 * The main screen: where a new order is composed. Its destination label gives way to the address
 * count when it takes more than 3 lines.
 */
class OrderCreationMapFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_order_creation_map

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val app = requireActivity().application as App
        val points = app.orderUseCase.getPoints()
        val label = view.findViewById<TextView>(R.id.orderCreationDestinationTextView)
        label.text = points.joinToString("\n") { it.name() }
        label.post(ViewRunnable(label, this, points.size, 1))
    }
}
