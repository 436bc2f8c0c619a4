/*
 * Shows an order's payment options as a list and lets the user toggle them, with the work done by
 * the Moxy presenter. The order arrives as a parcelable argument and is handed to the presenter in
 * onCreate. Each toggle in the adapter goes to the presenter, and both back presses and the
 * toolbar return to order processing.
 */
package com.gartebex.ui.main.orderOptions.editOrderOptions

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import adapters.OptionsAdapter
import app.ui.clicks.ViewClickHandler
import by.bertel.taxi2266.client.R
import com.gartebex.App
import optionsview.OrderOptionsView
import models.OrderData
import models.PaymentOption
import fragments.BaseFragment
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class EditOrderOptionsFragment : BaseFragment(), OrderOptionsView {
    companion object {
        val DEFAULT_ID = 0
    }

    @InjectPresenter
    lateinit var presenter: EditOrderOptionsPresenter
    override val layoutId: Int = R.layout.fragment_edit_order_options

    /**
     * Always consumes the back press by returning true, after asking the presenter to replace this
     * screen with order processing.
     */
    override fun onBackPressed(): Boolean {
        presenter.openOrderProcessing()
        return true
    }

    @ProvidePresenter
    fun providePresenter(): EditOrderOptionsPresenter {
        val app = requireActivity().application as App
        return EditOrderOptionsPresenter(app.router, app.rxBusCommon, app.orderProcessingUseCase, app.paymentRepository)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before the presenter's first view attach reads the order. With no
        // argument, the presenter keeps null data and shows no options.
        arguments?.getParcelable<OrderData>("dataToChangeOptions")?.let {
            presenter.setOrderData(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = requireView().findViewById<Toolbar>(R.id.rangeOptionsToolbarContainerView)
        setupToolbar(toolbar) { presenter.openOrderProcessing() }
        toolbar.setNavigationOnClickListener(ViewClickHandler(this, 5))
    }

    override fun showOptions(sign: String, optionsOrder: List<PaymentOption>) {
        val recycler = requireView().findViewById<RecyclerView>(R.id.fragmentEditOrderOptionsOptionRecyclerView)
        // A new adapter is built on each call, and its callback passes the option id and new
        // selection to the presenter.
        recycler.adapter = OptionsAdapter(optionsOrder, sign, { optionId, isSelected ->
            presenter.updateOptionSelection(optionId, isSelected)
        })
    }
}
