/*
 * Shows the order's destination points in a list where rows can be dragged, removed and tapped,
 * and forwards each gesture to DestinationAddressesPresenter. The presenter pushes the points and
 * two flags through showAddresses. The adapter reports moves, removals, taps and drag starts back
 * through the Listener methods. A drag can only start after onViewCreated attaches the drag helper
 * to the list.
 */
package com.gartebex.ui.main.orderCreation.destinationAddresses

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import by.bertel.taxi2266.client.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import k5.BaseFragment
import moxy.presenter.InjectPresenter
import i5.Address
import x4.onClick
import y6.AddressAdapter
import y6.DestinationAddressesView
import z6.DragCallback

class DestinationAddressesFragment : BaseFragment(), DestinationAddressesView, AddressAdapter.Listener {

    @InjectPresenter
    lateinit var presenter: DestinationAddressesPresenter

    override val layoutId = R.layout.fragment_destination_addresses

    /**
     * Created with the fragment, so a recreated view reuses the same adapter and its current
     * items.
     */
    private val addressAdapter = AddressAdapter(this)

    private val itemTouchHelper = ItemTouchHelper(DragCallback(addressAdapter))


    override fun showAddresses(
        addresses: List<Address>,
        isEditable: Boolean,
        isAddAllowed: Boolean
    ) {
        // Both flags are assigned before the list, so the new items are shown with the new flags.
        addressAdapter.isEditable = isEditable
        addressAdapter.isAddAllowed = isAddAllowed
        // The adapter gets its own mutable copy, so reordering or removing rows does not change
        // the presenter's list.
        addressAdapter.items = addresses.toMutableList()
    }

    override fun onAddressMoved(from: Int, to: Int) {
        presenter.moveAddress(from, to)
    }

    override fun onAddressRemoved(position: Int) {
        presenter.removeAddress(position)
    }

    override fun onAddressClicked(address: Address) {
        presenter.editAddress(address)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar, presenter::goBack)

        val fragmentDestinationAddressesRecyclerView =
            requireView().findViewById<RecyclerView>(R.id.fragmentDestinationAddressesRecyclerView)
        fragmentDestinationAddressesRecyclerView.adapter = addressAdapter

        itemTouchHelper.attachToRecyclerView(
            requireView().findViewById<RecyclerView>(R.id.fragmentDestinationAddressesRecyclerView)
        )

        val fragmentDestinationAddressesAddAddressImageView =
            requireView().findViewById<FloatingActionButton>(R.id.fragmentDestinationAddressesAddAddressImageView)
        fragmentDestinationAddressesAddAddressImageView.onClick {
            presenter.addNewAddress()
        }
    }

    override fun onStartDrag(viewHolder: AddressAdapter.ViewHolder) {
        // Requires itemTouchHelper to be attached to the RecyclerView holding this view holder,
        // which onViewCreated does.
        itemTouchHelper.startDrag(viewHolder)
    }


    companion object {
        const val DEFAULT_ARG = 0
    }


}
