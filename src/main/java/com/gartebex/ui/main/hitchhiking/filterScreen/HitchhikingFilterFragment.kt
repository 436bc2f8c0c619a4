/*
 * Is the view half of a Moxy pair for the hitchhiking filter. setupViews wires clicks, the origin
 * and destination watchers and three paging lists, and the presenter answers through the update,
 * show and hide methods. Fields the presenter writes go through setText, which raises
 * isUpdatingText so the watchers stay quiet and a written address is not searched again.
 * Suggestions and tickets are TextRowAdapters inside PagingRecyclerViews: show methods append
 * rows, while clear and hide methods empty the adapter and reset paging. Prices are printed with
 * the service name given to setServiceName.
 */
package com.gartebex.ui.main.hitchhiking.filterScreen

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import by.bertel.taxi2266.client.R
import com.gartebex.ui.customView.PagingRecyclerView
import com.gartebex.ui.customView.TextRowAdapter
import i5.DriverTicket
import i5.HitchhikeAddress
import i5.HitchhikeOrder
import k5.BaseFragment
import moxy.presenter.InjectPresenter
import q6.FilterModel
import q6.HitchhikingFilterView

/**
 * The hitchhiking ticket filter: origin and destination with suggestions, date, time and search
 * text, each with its reset, and the driver tickets found for them.
 */
class HitchhikingFilterFragment : BaseFragment(), HitchhikingFilterView {

    /**
     * Assigned by the Moxy binder. setupViews takes bound references to its methods, so it must be
     * set before setupViews runs.
     */
    @InjectPresenter
    lateinit var presenter: HitchhikingFilterPresenter

    /**
     * Holds the latest search dialog and has no value until showSearchDialog first runs.
     */
    lateinit var searchDialog: AlertDialog

    override val layoutId = R.layout.fragment_hitchhiking_filter

    /**
     * Read each time a ticket row's text is built. Rows built after setServiceName show the new
     * name, while rows already shown keep their text until they are bound again.
     */
    private var serviceName = ""
    /** Set while the fragment writes a field itself, so that the text is not searched. */
    private var isUpdatingText = false

    private val originAdapter = TextRowAdapter<HitchhikeAddress>({ it.name }, OriginAddressSelectedListener(this))
    private val destinationAdapter =
        TextRowAdapter<HitchhikeAddress>({ it.name }, DestinationAddressSelectedListener(this))
    /**
     * A ticket row reads "start - finish, price service", for example "Centre - Airport, 15 X" for
     * price 15 and service name X. Tapping a row opens that ticket through the presenter.
     */
    private val ticketsAdapter = TextRowAdapter<HitchhikeOrder>(
        { "${it.startDescription} - ${it.finishDescription}, ${it.price} $serviceName" }) { presenter.openDriverTicket(it) }

    private fun <T : View> view(id: Int): T = requireView().findViewById(id)

    private fun onClick(id: Int, action: () -> Unit) = view<View>(id).setOnClickListener { action() }

    /**
     * Passes the full text after each edit, but only when the fragment is not writing the field
     * itself.
     */
    private fun onTextChanged(id: Int, listener: (String) -> Unit) =
        view<EditText>(id).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (!isUpdatingText) listener(s.toString())
            }
        })

    /**
     * TextView.setText calls the watchers before it returns, so the flag has to be up around the
     * write. Without it, every presenter update of origin or destination would start a new
     * suggestion search.
     */
    private fun setText(id: Int, text: String) {
        isUpdatingText = true
        view<TextView>(id).text = text
        isUpdatingText = false
    }

    private fun setupList(id: Int, adapter: TextRowAdapter<*>, listener: PagingRecyclerView.OnPageListener) =
        view<PagingRecyclerView>(id).also {
            it.adapter = adapter
            it.onPageListener = listener
        }

    /**
     * Wraps a page loader as an OnPageListener whose reset does nothing, so only page numbers are
     * passed on.
     */
    private fun pages(loadPage: (Int) -> Unit) = object : PagingRecyclerView.OnPageListener {
        override fun onLoadPage(page: Int) = loadPage(page)
        override fun onReset() {}
    }

    /**
     * Wires each control once. Clicks go straight to presenter methods and typing goes to the
     * pattern listeners. The suggestion lists page through the presenter's loaders, and the ticket
     * list pages through a PagingListener.
     */
    override fun setupViews() {
        onClick(R.id.hitchhikingFilterBackButton, presenter::goBack)
        onClick(R.id.hitchhikingFilterMyOrdersButton, presenter::openMyOrders)
        onClick(R.id.hitchhikingFilterCreateTicketButton, presenter::openCreateTicket)
        onClick(R.id.hitchhikingFilterOriginClearButton, presenter::clearOrigin)
        onClick(R.id.hitchhikingFilterDestinationClearButton, presenter::clearDestination)
        onClick(R.id.hitchhikingFilterDateTextView, presenter::showDatePicker)
        onClick(R.id.hitchhikingFilterDateClearButton, presenter::resetDate)
        onClick(R.id.hitchhikingFilterTimeTextView, presenter::showTimePicker)
        onClick(R.id.hitchhikingFilterTimeClearButton, presenter::resetTimeToNow)
        onClick(R.id.hitchhikingFilterSearchTextView, presenter::showTicketFilter)
        onClick(R.id.hitchhikingFilterSearchClearButton, presenter::clearSearch)
        onTextChanged(R.id.hitchhikingFilterOriginEditText, OriginPatternListener(this))
        onTextChanged(R.id.hitchhikingFilterDestinationEditText, DestinationPatternListener(this))
        setupList(R.id.hitchhikingFilterOriginSuggestions, originAdapter, pages(presenter::loadOriginPage))
        setupList(R.id.hitchhikingFilterDestinationSuggestions, destinationAdapter, pages(presenter::loadDestinationPage))
        setupList(R.id.hitchhikingFilterTicketsRecyclerView, ticketsAdapter, PagingListener(this))
    }

    override fun setServiceName(serviceName: String) {
        this.serviceName = serviceName
    }

    /**
     * Empties the rows and resets the list's paging state together, so a new query does not
     * continue the old paging.
     */
    override fun clearTickets() {
        ticketsAdapter.clear()
        view<PagingRecyclerView>(R.id.hitchhikingFilterTicketsRecyclerView).reset()
    }

    override fun showTickets(tickets: List<HitchhikeOrder>) = ticketsAdapter.add(tickets)

    /**
     * EMPTY_ORIGIN gets its own message, and every other error shows the no-tickets text.
     */
    override fun showFilterError(error: HitchhikingFilterView.FilterError) = with(view<TextView>(R.id.hitchhikingFilterErrorTextView)) {
        setText(
            if (error == HitchhikingFilterView.FilterError.EMPTY_ORIGIN) R.string.hitchhiking_error_empty_origin
            else R.string.hitchhiking_error_no_tickets
        )
        visibility = View.VISIBLE
    }

    override fun hideFilterError() {
        view<View>(R.id.hitchhikingFilterErrorTextView).visibility = View.GONE
    }

    override fun showTicketId(ticketId: String) = Toast.makeText(requireContext(), ticketId, Toast.LENGTH_LONG).show()

    /**
     * Shows route, period and price with serviceName on three lines. The neutral button calls
     * presenter.showTicketId, and OK only closes the dialog.
     */
    override fun showDriverTicket(ticket: DriverTicket, serviceName: String) {
        AlertDialog.Builder(requireContext())
            .setTitle(ticket.driver.name)
            .setMessage("${ticket.startDescription} - ${ticket.finishDescription}\n${ticket.period}\n${ticket.price} $serviceName")
            .setNeutralButton(R.string.hitchhiking_ticket_id) { _, _ -> presenter.showTicketId() }
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    /**
     * Months are zero-based, as in DatePickerDialog, and the picked month reaches setDate
     * unchanged.
     */
    override fun showDatePicker(year: Int, month: Int, day: Int) =
        DatePickerDialog(requireContext(), { _, y, m, d -> presenter.setDate(y, m, d) }, year, month, day).show()

    /**
     * Unlike the create-ticket screen, this takes hour before minute. The picker runs in 24-hour
     * mode, and the pick goes to a TimeSelectedListener.
     */
    override fun showTimePicker(hour: Int, minute: Int) =
        TimePickerDialog(requireContext(), { _, h, m -> TimeSelectedListener(this)(h, m) }, hour, minute, true).show()

    /**
     * The edit box starts with the current search text. OK sends an empty box as null, matching
     * the null searchText that updateSearchText shows as an empty label.
     */
    override fun showSearchDialog(searchText: String?) {
        val editText = EditText(requireContext()).apply { setText(searchText) }
        searchDialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.hitchhiking_search)
            .setView(editText)
            .setPositiveButton(R.string.ok) { _, _ -> SearchTextSubmitListener(this)(editText.text.toString().ifEmpty { null }) }
            .show()
    }

    override fun updateOrigin(filter: FilterModel) = setText(R.id.hitchhikingFilterOriginEditText, filter.origin)

    override fun updateDestination(filter: FilterModel) =
        setText(R.id.hitchhikingFilterDestinationEditText, filter.destination)

    /**
     * A negative month in filter.date means no date and clears the label. Otherwise date is
     * (month, day) with a zero-based month, so (0, 7) shows "07.01".
     */
    override fun updateDate(filter: FilterModel) = setText(
        R.id.hitchhikingFilterDateTextView,
        if (filter.date.first < 0) "" else "%02d.%02d".format(filter.date.second, filter.date.first + 1)
    )

    override fun updateTime(filter: FilterModel) = setText(R.id.hitchhikingFilterTimeTextView, filter.time)

    override fun updateSearchText(filter: FilterModel) =
        setText(R.id.hitchhikingFilterSearchTextView, filter.searchText.orEmpty())

    override fun showOriginSuggestions(addresses: List<HitchhikeAddress>) =
        showSuggestions(R.id.hitchhikingFilterOriginSuggestions, originAdapter, addresses)

    override fun hideOriginSuggestions() = hideSuggestions(R.id.hitchhikingFilterOriginSuggestions)

    override fun showDestinationSuggestions(addresses: List<HitchhikeAddress>) =
        showSuggestions(R.id.hitchhikingFilterDestinationSuggestions, destinationAdapter, addresses)

    override fun hideDestinationSuggestions() = hideSuggestions(R.id.hitchhikingFilterDestinationSuggestions)

    /**
     * Makes the list visible and appends the addresses to the rows it already holds.
     */
    private fun showSuggestions(id: Int, adapter: TextRowAdapter<HitchhikeAddress>, addresses: List<HitchhikeAddress>) {
        view<View>(id).visibility = View.VISIBLE
        adapter.add(addresses)
    }

    /**
     * Hiding also empties the adapter and resets paging, so the next show starts from an empty
     * list. The cast holds because setupList gave each list a TextRowAdapter.
     */
    private fun hideSuggestions(id: Int) = view<PagingRecyclerView>(id).let {
        (it.adapter as TextRowAdapter<*>).clear()
        it.reset()
        it.visibility = View.GONE
    }
}
