/*
 * Is the view half of a Moxy pair for composing a hitchhiking ticket. Clicks and text edits go to
 * the injected presenter, either directly or through small handler objects built with the
 * fragment. The presenter answers through the HitchhikingCreateTicketView methods, which open
 * pickers and dialogs or write chosen values into the screen's fields. The origin and destination
 * AddressSelectDialogs are kept in fields, so later suggestion lists reach whichever one is open.
 * The draft argument is applied only on first creation, so a recreated fragment keeps the
 * presenter's own state.
 */
package com.gartebex.ui.main.hitchhiking.createTicket

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.ui.chat.FragmentClickListener
import app.ui.clicks.ViewClickHandler
import by.bertel.taxi2266.client.R
import dialogs.AddressSelectDialog
import k5.BaseFragment
import models.HitchhikeAddress
import models.HitchhikeDraft
import moxy.presenter.InjectPresenter
import views.HitchhikingCreateTicketView

/**
 * Composes a hitchhiking ticket. The filter's choices come in as the draft under
 * "dataForCreateTickets"; submit stays disabled until the draft is complete.
 */
class HitchhikingCreateTicketFragment : BaseFragment(), HitchhikingCreateTicketView {

    /**
     * Assigned by the Moxy binder, which builds the presenter from the app's router and
     * repositories. onCreate reads it only after super.onCreate.
     */
    @InjectPresenter
    lateinit var presenter: HitchhikingCreateTicketPresenter

    override val layoutId = R.layout.fragment_hitchhiking_create_ticket

    /**
     * Replaced on every showNoteDialog call, so it holds the latest note dialog. It has no value
     * before the first call.
     */
    private lateinit var noteDialog: AlertDialog
    /**
     * Replaced on every showTimePicker call. It has no value before the first call.
     */
    private lateinit var timeDialog: TimePickerDialog
    /**
     * Null until the presenter first asks for the origin dialog. Each showOrigin replaces it, and
     * the origin suggestion methods write to the newest dialog and skip a null.
     */
    private var originDialog: AddressSelectDialog? = null
    /**
     * Same lifecycle as originDialog, for the destination.
     */
    private var destinationDialog: AddressSelectDialog? = null

    fun callback() = this

    /**
     * Back navigation asked for from outside goes to the presenter's goBack rather than to
     * BaseFragment.leave.
     */
    fun finishFlow() = presenter.goBack()

    /**
     * requireView throws before onViewCreated and after the view is destroyed, so every helper and
     * view method here needs a live view.
     */
    private fun <T : View> view(id: Int): T = requireView().findViewById(id)

    private fun onClick(id: Int, action: () -> Unit) = view<View>(id).setOnClickListener { action() }

    /**
     * The watcher passes the full text after every edit, including edits made by setText. This is
     * why setComment skips a text that is already there.
     */
    private fun onTextChanged(id: Int, listener: (String) -> Unit) =
        view<EditText>(id).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = listener(s.toString())
        })

    /**
     * savedInstanceState is null only on first creation, so the draft reaches the presenter once.
     * A missing arguments bundle or a missing draft is skipped.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            arguments?.getParcelable<HitchhikeDraft>("dataForCreateTickets")?.let(presenter::applyDraft)
        }
    }

    /**
     * Controls are wired once per view. The origin, destination, date and time clicks ask the
     * presenter, which answers through the view methods below; the note opens a local dialog.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view<View>(R.id.hitchhikingCreateTicketBackButton)
            .setOnClickListener(FragmentClickListener(this, FragmentClickListener.ACTION_HITCHHIKE_CREATE_TICKET))
        onClick(R.id.hitchhikingCreateTicketOriginTextView, presenter::showOriginAddress)
        onClick(R.id.hitchhikingCreateTicketDestinationTextView, presenter::showDestination)
        onClick(R.id.hitchhikingCreateTicketDateTextView, presenter::showTicketDate)
        onClick(R.id.hitchhikingCreateTicketTimeTextView, presenter::showTicketsTime)
        onClick(R.id.hitchhikingCreateTicketNoteTextView, ::showNoteDialog)
        view<View>(R.id.hitchhikingCreateTicketSubmitButton).setOnClickListener(ViewClickHandler(this, 3))
        onTextChanged(R.id.hitchhikingCreateTicketCommentEditText, CommentHandler(this))
        val priceHandler = PriceHandler(this)
        // Text that does not parse as a BigDecimal, such as an empty field or "12,5", is dropped,
        // so the price handler only gets numbers like 12.50.
        onTextChanged(R.id.hitchhikingCreateTicketPriceEditText) { text -> text.toBigDecimalOrNull()?.let(priceHandler) }
    }

    /**
     * The edit box starts with the note label's current text. Only OK passes the edited text to a
     * NoteHandler, so cancelling sends nothing.
     */
    private fun showNoteDialog() {
        val editText = EditText(requireContext()).apply { setText(view<TextView>(R.id.hitchhikingCreateTicketNoteTextView).text) }
        noteDialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.hitchhiking_note)
            .setView(editText)
            .setPositiveButton(R.string.ok) { _, _ -> NoteHandler(this)(editText.text.toString()) }
            .show()
    }

    /**
     * Every address dialog sends typed queries to onQuery and page requests to onLoadPage. Callers
     * set onAddressSelected before show.
     */
    private fun addressDialog(onQuery: (String) -> Unit, onLoadPage: (Int) -> Unit) =
        AddressSelectDialog(requireContext(), onQuery, onLoadPage)

    /**
     * Inside apply, this is the dialog, so the selection handler gets the fragment through the
     * labelled this@ and the new dialog as this.
     */
    override fun showOrigin(comment: String?) {
        originDialog = addressDialog(OriginQueryHandler(this), presenter::loadMoreOrigins).apply {
            onAddressSelected = OriginAddressSelectHandler(this@HitchhikingCreateTicketFragment, this)
            show()
        }
    }

    override fun showDestination(note: String?) {
        destinationDialog = addressDialog(DestinationQueryHandler(this), presenter::loadMoreDestinations).apply {
            onAddressSelected = DestinationAddressSelectHandler(this@HitchhikingCreateTicketFragment, this)
            show()
        }
    }

    /**
     * Only moves focus to the comment field; the field's text comes from setComment.
     */
    override fun showComment(comment: String?) {
        view<View>(R.id.hitchhikingCreateTicketCommentEditText).requestFocus()
    }

    /**
     * DatePickerDialog months run from 0 to 11, and the picked month reaches setTicketDate
     * unchanged.
     */
    override fun showTicketDate(year: Int, month: Int, day: Int) =
        DatePickerDialog(requireContext(), { _, y, m, d -> presenter.setTicketDate(y, m, d) }, year, month, day).show()

    /**
     * Takes minute before hour, but gives them to the dialog as hour, minute in 24-hour mode. The
     * pick reaches TicketTimeHandler as hour, minute.
     */
    override fun showTimePicker(minute: Int, hour: Int) {
        timeDialog = TimePickerDialog(requireContext(), { _, h, m -> TicketTimeHandler(this)(h, m) }, hour, minute, true)
        timeDialog.show()
    }

    /**
     * Does nothing while no origin dialog has been opened.
     */
    override fun showOriginSuggestions(addresses: List<HitchhikeAddress>) {
        originDialog?.showSuggestions(addresses)
    }

    override fun clearOriginSuggestions() {
        originDialog?.clearSuggestions()
    }

    override fun showDestinationSuggestions(addresses: List<HitchhikeAddress>) {
        destinationDialog?.showSuggestions(addresses)
    }

    override fun clearDestinationSuggestions() {
        destinationDialog?.clearSuggestions()
    }

    /**
     * Writes day.month with two digits each and adds 1 to the zero-based month, so month 0 and day
     * 5 give "05.01".
     */
    override fun setDayAndMonth(month: Int, day: Int) {
        view<TextView>(R.id.hitchhikingCreateTicketDateTextView).text = "%02d.%02d".format(day, month + 1)
    }

    override fun setTimeText(time: String) {
        view<TextView>(R.id.hitchhikingCreateTicketTimeTextView).text = time
    }

    override fun setOriginText(origin: String) {
        view<TextView>(R.id.hitchhikingCreateTicketOriginTextView).text = origin
    }

    override fun setDestinationText(destination: String) {
        view<TextView>(R.id.hitchhikingCreateTicketDestinationTextView).text = destination
    }

    override fun setNoteText(note: String) {
        view<TextView>(R.id.hitchhikingCreateTicketNoteTextView).text = note
    }

    /** Writes only a different text, so the comment's own watcher does not echo it back. */
    override fun setComment(comment: String) = with(view<EditText>(R.id.hitchhikingCreateTicketCommentEditText)) {
        if (text.toString() != comment) setText(comment)
    }

    override fun setPriceText(price: String) {
        view<TextView>(R.id.hitchhikingCreateTicketPriceTextView).text = price
    }

    override fun enableSubmit() {
        view<View>(R.id.hitchhikingCreateTicketSubmitButton).isEnabled = true
    }

    companion object {
        /**
         * Return the latest note or time dialog. Each throws if its dialog has not been shown yet,
         * because both fields are lateinit.
         */
        fun noteDialog(fragment: HitchhikingCreateTicketFragment) = fragment.noteDialog

        fun timeDialog(fragment: HitchhikingCreateTicketFragment) = fragment.timeDialog
    }
}
