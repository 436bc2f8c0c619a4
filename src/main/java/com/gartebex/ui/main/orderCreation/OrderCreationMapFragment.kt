/*
 * Shows the main order creation screen. onCreate asks MainActivity to request location permissions
 * when fine location is not granted. onViewCreated writes the order's point names into the
 * destination label, one per line, and posts a ViewRunnable with the point count. It then posts
 * the tariff names and a start position to the tariff description view.
 */
package com.gartebex.ui.main.orderCreation

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.actions.ViewRunnable
import app.ui.chat.PostedTaskRunnable
import base.BaseFragment
import by.bertel.taxi2266.client.R
import com.gartebex.App
import com.gartebex.ui.main.MainActivity
import com.gartebex.ui.customView.tariffDescription.TariffDescriptionView

/**
 * The main screen: where a new order is composed. Its destination label gives way to the address
 * count when it takes more than 3 lines; below it the order's tariff is described.
 */
class OrderCreationMapFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_order_creation_map

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opening, the main screen starts the location permission flow while the permission is missing.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            (requireActivity() as MainActivity).requestLocationPermissions(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val app = requireActivity().application as App
        val points = app.orderUseCase.getPoints()
        val label = view.findViewById<TextView>(R.id.orderCreationDestinationTextView)
        label.text = points.joinToString("\n") { it.name() }
        label.post(ViewRunnable(label, this, points.size, 1))
        // The selected tariff, else the first one, fades in from the service's list.
        val tariffs = app.paymentRepository.getPaymentList().orEmpty()
        // indexOfFirst gives -1 when the selection is missing or matches no tariff, and
        // coerceAtLeast turns that into 0. With tariffs A, B, C and C selected the position is 2;
        // with an unknown selection it is 0.
        val position = tariffs.indexOfFirst { it.id == app.dataSource.getSelectedTariff()?.id }.coerceAtLeast(0)
        val tariffView = view.findViewById<TariffDescriptionView>(R.id.orderCreationTariffDescriptionView)
        // Nothing is posted for an empty tariff list, so the view keeps its content from the
        // layout.
        if (tariffs.isNotEmpty()) tariffView.post(PostedTaskRunnable(tariffView, tariffs.map { it.name }, position))
    }
}
