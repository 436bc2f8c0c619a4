/*
 * Runs a hitchhiking ticket filter screen: it holds origin, destination, date, time and search
 * text, reloads the ticket list when any of them changes, and serves address suggestions. Three
 * objects carry these choices. filter holds what the view displays, ticketsFilter is sent with
 * each ticket query, and addressFilter goes to the create-ticket screen; its origin name gates
 * every load. Each setter updates them, calls refreshTickets to clear the list and restart paging,
 * and then pushes the new display values. onFirstViewAttach must run before any method that reads
 * ticketsTime.
 */
package com.gartebex.ui.main.hitchhiking.filterScreen

import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.HitchhikingCreateTicketScreen
import com.gartebex.ui.navigation.MyOrdersScreen
import i5.AddressFilter
import i5.HitchhikeAddress
import i5.HitchhikeFilter
import i5.HitchhikeOrder
import i5.SearchRequest
import i5.TicketsTime
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Calendar
import java.util.concurrent.TimeUnit
import moxy.InjectViewState
import q6.FilterModel
import q6.HitchhikingFilterView
import com.github.terrakok.cicerone.Router
import timber.log.Timber
import app.remote.api.HitchhikeApi
import app.repository.PaymentRepository
import x4.minutesToTimeString

@InjectViewState
class HitchhikingFilterPresenter(
    private val router: Router,
    private val hitchhikeRepository: HitchhikeApi,
    private val paymentRepository: PaymentRepository
) : BasePresenter<HitchhikingFilterView>() {

    /**
     * Display values the view renders; its isFilterApplied flag decides whether an empty first
     * result shows an error.
     */
    private val filter = FilterModel()
    private var originPattern = ""
    private var destinationPattern = ""

    private val ticketsFilter: HitchhikeFilter = HitchhikeFilter()
    private val addressFilter: AddressFilter = AddressFilter()

    /**
     * Origin and destination searches share this one stream, so a request from one field cancels a
     * pending request from the other.
     */
    private val searchSubject = PublishSubject.create<SearchRequest>()

    /**
     * Set in onFirstViewAttach to the current moment. The pickers start from it, and setDate and
     * setTime change it in place.
     */
    private lateinit var ticketsTime: TicketsTime

    /**
     * These record whether the user chose a date or a time, which decides whether ticketsTime is
     * sent or the date-time filter goes back to null.
     */
    private var isDateSet = false
    private var isTimeSet = false
    /**
     * Once true, later empty pages no longer bring up the no-tickets error; refreshTickets sets it
     * back to false.
     */
    private var ticketsShown = false

    /**
     * Id of the last driver ticket opened, for showTicketId; it stays empty until openDriverTicket
     * succeeds.
     */
    private var selectedTicketId = ""

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        viewState.setServiceName(paymentRepository.getServiceName())

        // Calendar.MONTH counts from zero, so January is stored in ticketsTime as 0.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        ticketsTime = TicketsTime(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH),
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE)
        )

        // Clears the list and runs the first load for the starting filter.
        refreshTickets()

        // Each result is paired with its request so that the request's own callback receives the addresses.
        // A newer request drops the answer still pending for an older one; a failed request is
        // logged and skipped, so later searches still run.
        disposables() += searchSubject
            .filter(InputLengthFilter)
            .debounce { Observable.timer(400L, TimeUnit.MILLISECONDS) }
            .switchMapMaybe { searchRequest ->
                fetchAddresses(searchRequest).map { searchRequest to it }.doOnError { Timber.d(it) }.onErrorComplete()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (searchRequest, addresses) ->
                searchRequest.callback(addresses)
            }) { throwable: Throwable? -> Timber.d(throwable) }

        viewState.setupViews()
    }

    /**
     * Restarts the list. Clearing fromTicketId makes the next query start over. With no origin
     * name nothing loads and the empty-origin error is shown; otherwise the error is hidden and
     * loadDriverTickets runs.
     */
    private fun refreshTickets() {
        with(viewState) {
            clearTickets()
            ticketsShown = false
            ticketsFilter.fromTicketId = null
        }

        val addressOrigin: String? = addressFilter.originName

        if (addressOrigin.isNullOrEmpty()) {
            viewState.showFilterError(HitchhikingFilterView.FilterError.EMPTY_ORIGIN)
            return
        }

        viewState.hideFilterError()

        loadDriverTickets()
    }

    fun showTicketId() {
        viewState.showTicketId(selectedTicketId)
    }

    fun openCreateTicket() {
        // A date or time the user chose is carried over to the new ticket; otherwise addressFilter
        // keeps whatever dateTime it already holds.
        if (isDateSet || isTimeSet) {

            addressFilter.dateTime = ticketsTime.dateTime
        }
        router.navigateTo(HitchhikingCreateTicketScreen(addressFilter))
    }

    fun showDatePicker() {
        viewState.showDatePicker(ticketsTime.year, ticketsTime.month, ticketsTime.day)
    }


    /**
     * The page number becomes an item offset of page times ten, so page 2 asks for addresses
     * starting at offset 20.
     */
    private fun fetchAddresses(searchRequest: SearchRequest): Single<List<HitchhikeAddress>> {
        val pattern: String = searchRequest.pattern

        val page = searchRequest.page


        // Addresses are requested 10 per page.
        return hitchhikeRepository.getHitchhikeRoute(pattern, (page * 10).toLong())
    }

    fun openDriverTicket(driverShortTicket: HitchhikeOrder) {
        // On success the ticket's id is kept for showTicketId and the ticket is shown with the
        // service name; failures are only logged.
        subscribe(
            hitchhikeRepository.getDriverTicket(driverShortTicket.id, driverShortTicket.driverId),
            { ticket ->
                setSelectedTicketId(ticket.details.id)
                viewState.showDriverTicket(ticket, paymentRepository.getServiceName())
            }) { throwable -> Timber.d(throwable) }
    }

    fun openMyOrders() {
        router.navigateTo(MyOrdersScreen())
    }

    fun showTicketFilter() {
        viewState.showSearchDialog(ticketsFilter.searchText)
    }

    fun showTimePicker() {
        viewState.showTimePicker(ticketsTime.hour, ticketsTime.minute)
    }

    /**
     * The month uses Calendar's zero-based numbering. The new date reaches ticketsFilter at once,
     * but addressFilter gets it only in openCreateTicket.
     */
    fun setDate(year: Int, month: Int, day: Int) {
        ticketsTime.apply {
            this.year = year
            this.month = month
            this.day = day
            ticketsFilter.dateTime = dateTime
        }

        refreshTickets()

        isDateSet = true

        // filter.date holds (month, day); resetDate uses (-1, -1) to mean no date.
        filter.date = Pair(month, day)
        viewState.updateDate(filter)
    }

    /**
     * Stores the picked address in both query objects and reloads tickets, then shows the name in
     * the field and closes its suggestions.
     */
    fun setDestinationAddress(hitchhikeAddress: HitchhikeAddress) {

        addressFilter.destinationName = hitchhikeAddress.name
        addressFilter.destinationId = hitchhikeAddress.id
        ticketsFilter.destinationId = hitchhikeAddress.id

        refreshTickets()

        filter.destination = hitchhikeAddress.name
        viewState.updateDestination(filter)

        viewState.hideDestinationSuggestions()
    }

    fun setOriginAddress(hitchhikeAddress: HitchhikeAddress) {
        addressFilter.originName = hitchhikeAddress.name
        addressFilter.originId = hitchhikeAddress.id

        ticketsFilter.originId = hitchhikeAddress.id

        refreshTickets()

        filter.origin = hitchhikeAddress.name
        viewState.updateOrigin(filter)

        viewState.hideOriginSuggestions()
    }

    fun setSearchText(searchText: String?) {
        // Returns early on unchanged text, so submitting the same text again does not clear and
        // reload the list.
        if (searchText == filter.searchText) {
            return
        }

        filter.searchText = searchText
        ticketsFilter.searchText = searchText
        addressFilter.searchText = searchText

        viewState.updateSearchText(filter)

        refreshTickets()
    }

    fun setTime(hour: Int, minute: Int) {
        ticketsTime.apply {
            this.hour = hour
            this.minute = minute
            ticketsFilter.dateTime = dateTime
        }

        refreshTickets()

        isTimeSet = true

        // For example, 14:05 becomes 845 minutes before it is formatted.
        val timeText: String = timeStringToSet(hour, minute)
        filter.time = timeText
        viewState.updateTime(filter)
    }

    fun searchDestinations(addressDestinationPattern: String) {
        destinationPattern = addressDestinationPattern

        // A new search hides and then shows the suggestions, replacing what the list held before.
        searchSubject.onNext(
            SearchRequest(0, addressDestinationPattern) {
                viewState.hideDestinationSuggestions()
                viewState.showDestinationSuggestions(it)
            })
    }

    fun searchOrigins(addressOriginPattern: String) {
        originPattern = addressOriginPattern

        searchSubject.onNext(
            SearchRequest(0, addressOriginPattern) {
                viewState.hideOriginSuggestions()
                viewState.showOriginSuggestions(it)
            })
    }

    /**
     * Pages reuse the last typed destination pattern and show results without hiding first, unlike
     * a new search.
     */
    fun loadDestinationPage(page: Int) {
        searchSubject.onNext(SearchRequest(page, destinationPattern) {
            viewState.showDestinationSuggestions(it)
        })
    }

    fun loadOriginPage(page: Int) {
        searchSubject.onNext(SearchRequest(page, originPattern) {
            viewState.showOriginSuggestions(it)
        })
    }

    /**
     * Moves the date back to today but keeps any chosen hour and minute. With no time chosen, both
     * query objects drop the date-time filter to null.
     */
    fun resetDate() {
        filter.date = Pair(-1, -1)
        viewState.updateDate(filter)

        isDateSet = false
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        ticketsTime.day = calendar.get(Calendar.DAY_OF_MONTH)
        ticketsTime.month = calendar.get(Calendar.MONTH)

        if (!isTimeSet) {
            ticketsFilter.dateTime = null
            addressFilter.dateTime = null
        } else {
            ticketsFilter.dateTime = ticketsTime.dateTime
            addressFilter.dateTime = ticketsTime.dateTime
        }
        refreshTickets()
    }

    /**
     * Clears the destination from the stored pattern, both query objects and the view, then
     * reloads without a destination limit.
     */
    fun clearDestination() {
        destinationPattern = ""

        ticketsFilter.destinationId = null
        addressFilter.destinationName = null
        addressFilter.destinationId = null

        filter.destination = ""
        viewState.updateDestination(filter)

        refreshTickets()
    }

    fun clearOrigin() {
        originPattern = ""

        ticketsFilter.originId = null
        addressFilter.originName = null
        addressFilter.originId = null

        filter.origin = ""
        viewState.updateOrigin(filter)

        viewState.showFilterError(HitchhikingFilterView.FilterError.EMPTY_ORIGIN)

        refreshTickets()
    }

    fun clearSearch() {
        with(filter) {
            searchText = null

            ticketsFilter.searchText = null
            addressFilter.searchText = null

            viewState.updateSearchText(this)
        }

        refreshTickets()
    }

    /**
     * Clears the chosen time. With a date still chosen, both filters take ticketsTime's date-time;
     * otherwise they go to null. Hour and minute then return to now.
     */
    fun resetTimeToNow() {
        filter.time = ""
        viewState.updateTime(filter)

        isTimeSet = false

        if (!isDateSet) {
            ticketsFilter.dateTime = null
            addressFilter.dateTime = null
        } else {
            ticketsFilter.dateTime = ticketsTime.dateTime
            addressFilter.dateTime = ticketsTime.dateTime
        }

        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        ticketsTime.hour = calendar.get(Calendar.HOUR_OF_DAY)
        ticketsTime.minute = calendar.get(Calendar.MINUTE)

        refreshTickets()
    }


    /**
     * Sends ticketsFilter, whose fromTicketId is null right after refreshTickets and otherwise
     * holds the first id of the last result. This runs after each refresh and on each scroll page.
     */
    fun loadDriverTickets() {
        val address = addressFilter.originName

        if (address.isNullOrEmpty()) {
            return
        }

        subscribe(hitchhikeRepository.getHitchhikeHistory(ticketsFilter), { tickets ->

            if (tickets.isNotEmpty()) {
                // Keeps the first returned id so the next paging call continues from it.
                ticketsFilter.fromTicketId = tickets.first().id
            }

            // The no-tickets error appears only when the first load after a reset is empty and no
            // filter is applied, for example a new origin with zero results; later empty pages
            // keep the list without the error.
            if (filter.isFilterApplied || tickets.isNotEmpty() || ticketsShown) {
                ticketsShown = true
                viewState.hideFilterError()
            } else {
                viewState.showFilterError(HitchhikingFilterView.FilterError.NO_TICKETS)
            }

            viewState.showTickets(tickets)
        }) { throwable -> Timber.d(throwable) }
    }

    /**
     * The total is in minutes since midnight, for example 9:30 gives 570.
     */
    private fun timeStringToSet(hour: Int, minute: Int): String {
        val totalMinutes = hour * 60 + minute
        return minutesToTimeString(totalMinutes)
    }

    fun goBack() {
        router.exit()
    }

    private fun setSelectedTicketId(ticketId: String) {
        selectedTicketId = ticketId
    }
}
