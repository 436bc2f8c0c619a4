/*
 * Shows the order's extra options as a checkbox list plus a comment field, and hands each change
 * to RangeOptionsPresenter. The presenter fills the list and the comment and shows or hides the
 * clear button. The fragment reports checkbox toggles, each comment edit, the clear tap, and back
 * or toolbar navigation. Back presses and toolbar navigation end in the presenter's confirm step.
 */
package com.gartebex.ui.main.orderOptions

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.ui.listeners.ClickHandler
import by.bertel.taxi2266.client.R
import k5.BaseFragment
import i5.PaymentOption
import moxy.presenter.InjectPresenter
import x4.hide
import x4.onClick
import x4.onTextChanged
import x4.setVisible
import x4.showKeyboard
import a7.OptionsAdapter
import a7.RangeOptionsView

class RangeOptionsFragment : BaseFragment(), RangeOptionsView {

    @InjectPresenter
    lateinit var presenter: RangeOptionsPresenter

    override val layoutId = R.layout.fragment_range_options

    override fun showOptions(sign: String, optionsOrder: List<PaymentOption>) {

        // A new adapter is built on each call for the given list and sign, and it reports toggles
        // to the presenter by option id.
        val adapter =
            OptionsAdapter(optionsOrder, sign) { id, checked ->
                presenter.setOptionChecked(id, checked)
            }

        with(requireView().findViewById<RecyclerView>(R.id.contOptionRecyclerView)) {
            isNestedScrollingEnabled = false
            this.adapter = adapter
            setHasFixedSize(true)
            // The cache holds as many off-screen row views as there are options, so scrolled-away
            // rows keep their views instead of being rebound.
            setItemViewCacheSize(adapter.itemCount)
        }

    }

    override fun setComment(commentOrder: String) {
        requireView().findViewById<EditText>(R.id.rangeOptionsEditText).setText(commentOrder)
    }

    override fun clearComment() {
        requireView().findViewById<EditText>(R.id.rangeOptionsEditText).text.clear()
    }

    override fun onBackPressed(): Boolean {
        // Returning true marks the back press as handled here; leaving the screen is left to
        // onConfirm.
        presenter.onConfirm()
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.rangeOptionsEditCloseImageView)
            .onClick { presenter.viewState.clearComment() }

        requireView().findViewById<EditText>(R.id.rangeOptionsEditText).onTextChanged { textComment ->
            presenter.onCommentChanged(textComment)
        }

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar, presenter::onConfirm)
        // A toolbar keeps one navigation listener, so this replaces any that setupToolbar
        // installed.
        toolbar.setNavigationOnClickListener(ClickHandler(this, 6))
    }

    override fun focusCommentInput() {
        requireView().findViewById<EditText>(R.id.rangeOptionsEditText).showKeyboard()
    }

    override fun showCloseButton() {
        requireView().findViewById<ImageView>(R.id.rangeOptionsEditCloseImageView).setVisible(true)
    }

    override fun hideCloseButton() {
        requireView().findViewById<ImageView>(R.id.rangeOptionsEditCloseImageView).hide()
    }


    companion object {
        const val DEFAULT_ARG = 0
    }


}
