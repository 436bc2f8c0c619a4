/*
 * Builds a hitchhike ticket from user input. Each setter fills one field of a mutable TicketDraft,
 * pushes the matching text to the Moxy view state, and most setters then check whether the draft
 * already maps to a valid order. Origin and destination searches all go into one PublishSubject.
 * onFirstViewAttach subscribes to it, and each request's results go back to that request's own
 * callback on the main thread. submitOrder sends the mapped draft through HitchhikeApi, then
 * replaces the screen with the orders list, or with a fail screen on error.
 */
package com.gartebex.ui.main.hitchhiking.createTicket

import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.FailScreen
import com.gartebex.ui.navigation.FailScreenData
import com.gartebex.ui.navigation.MyOrdersScreen
import data.CurrencyProvider
import app.remote.api.HitchhikeApi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.Singles
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import mappers.TicketDraftMapper
import models.HitchhikeAddress
import models.HitchhikeDraft
import models.SearchRequest
import models.TicketDraft
import models.TicketTime
import moxy.InjectViewState
import com.github.terrakok.cicerone.Router
import timber.log.Timber
import utils.Formatters
import views.HitchhikingCreateTicketView
import java.math.BigDecimal
import java.util.Calendar
import java.util.concurrent.TimeUnit

@InjectViewState
class HitchhikingCreateTicketPresenter(
    private val router: Router,
    private val hitchhikeRepository: HitchhikeApi,
    private val currencyProvider: CurrencyProvider
) : BasePresenter<HitchhikingCreateTicketView>() {

    /**
     * These hold the last query typed for each field, so loadMore requests fetch further pages of
     * that same query.
     */
    private var originPattern = ""
    private var destinationPattern = ""
    /**
     * Assigned only by initTicketsTime: by applyDraft for a draft with a time, else in
     * onFirstViewAttach; a date, time or show call before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ticketsTime: TicketTime
    /**
     * All eight fields start null. While TicketDraftMapper.toHitchhikeOrder returns null for this
     * draft, the order cannot be submitted.
     */
    private val ticketDraft = TicketDraft(null, null, null, null, null, null, null, null)
    /**
     * Origin and destination requests share this subject, so the debounce and switch below act on
     * both fields' requests as a single stream.
     */
    private val searchSubject = PublishSubject.create<SearchRequest>()

    /**
     * The draft time is rebuilt from all five fields of ticketsTime, so changing the date keeps
     * the hour and minute already chosen.
     */
    fun setTicketDate(year: Int, month: Int, day: Int) {
        ticketsTime.year = year
        ticketsTime.month = month
        ticketsTime.day = day
        ticketDraft.time = ticketsTime.getFormattedTime()
        viewState.setDayAndMonth(month, day)
        updateSubmitButton()
    }

    /**
     * The view gets minutes since midnight, e.g. 14:05 gives 14 * 60 + 5 = 845.
     */
    fun setTicketTime(hours: Int, minutes: Int) {
        ticketsTime.hour = hours
        ticketsTime.minute = minutes
        ticketDraft.time = ticketsTime.getFormattedTime()
        viewState.setTimeText(Formatters.formatMinutes(hours * 60 + minutes))
        updateSubmitButton()
    }

    fun searchDestinationAddress(addressDestinationPattern: String) {
        destinationPattern = addressDestinationPattern
        // Page 0 starts a new query, and its callback clears the old suggestions first; the
        // loadMore callbacks show results without clearing.
        searchSubject.onNext(SearchRequest(page = 0, query = addressDestinationPattern, callback = {
            viewState.clearDestinationSuggestions()
            viewState.showDestinationSuggestions(it)
        }))
    }

    fun searchOriginAddress(addressOriginPattern: String) {
        originPattern = addressOriginPattern
        searchSubject.onNext(SearchRequest(page = 0, query = addressOriginPattern, callback = {
            viewState.clearOriginSuggestions()
            viewState.showOriginSuggestions(it)
        }))
    }

    /**
     * Uses the stored destinationPattern, so page 2 asks for offset 20 of the last destination
     * query typed.
     */
    fun loadMoreDestinations(page: Int) {
        searchSubject.onNext(SearchRequest(page = page, query = destinationPattern, callback = {
            viewState.showDestinationSuggestions(it)
        }))
    }

    fun loadMoreOrigins(page: Int) {
        searchSubject.onNext(SearchRequest(page = page, query = originPattern, callback = {
            viewState.showOriginSuggestions(it)
        }))
    }

    /**
     * Unlike the address, time and price setters, this does not re-check the submit state.
     */
    fun setNote(note: String) {
        ticketDraft.note = note
        viewState.setNoteText(note)
    }

    fun setOriginAddress(hitchhikeAddress: HitchhikeAddress) {
        ticketDraft.originName = hitchhikeAddress.name
        ticketDraft.originId = hitchhikeAddress.id
        viewState.setOriginText(hitchhikeAddress.name)
        viewState.clearDestinationSuggestions()
        updateSubmitButton()
    }

    fun setDestinationAddress(hitchhikeAddress: HitchhikeAddress) {
        ticketDraft.destinationName = hitchhikeAddress.name
        ticketDraft.destinationId = hitchhikeAddress.id
        viewState.setDestinationText(hitchhikeAddress.name)
        viewState.clearOriginSuggestions()
        updateSubmitButton()
    }

    /**
     * An empty comment is stored as null, so the draft never holds an empty string, while the view
     * still gets the text as typed.
     */
    fun setComment(comment: String) {
        if (comment.isEmpty()) {
            ticketDraft.comment = null
        } else {
            ticketDraft.comment = comment
        }
        viewState.setComment(comment)
    }

    fun setPrice(price: BigDecimal) {
        ticketDraft.price = price
        // The price uses BigDecimal's toString, so 12.50 shows as "12.50", then a space and the
        // provider's service name.
        viewState.setPriceText("$price ${currencyProvider.getServiceName()}")
        updateSubmitButton()
    }

    fun showDestination() {
        viewState.showDestination(ticketDraft.note)
    }

    fun showOriginAddress() {
        viewState.showOrigin(ticketDraft.comment)
    }

    fun showComment(){
        viewState.showComment(ticketDraft.comment)
    }

    fun showTicketDate() {
        viewState.showTicketDate(ticketsTime.year, ticketsTime.month, ticketsTime.day)
    }

    fun showTicketsTime(){
        viewState.showTimePicker(ticketsTime.minute, ticketsTime.hour)
    }

    fun goBack() {
        router.exit()
    }

    /**
     * Returns silently when the draft does not map to an order. On success the form screen is
     * replaced, so going back does not return to it.
     */
    fun submitOrder() {
        val validDraft = TicketDraftMapper.toHitchhikeOrder(ticketDraft) ?: return
        subscribe(hitchhikeRepository.createHitchhikeOrder(validDraft), { router.replaceScreen(MyOrdersScreen()) }) { error ->
            showError(error)
        }
    }

    /**
     * Each address is applied only when both its name and its id are present. The draft time goes
     * through setTicketDate and setTicketTime so that the draft time and the date and time texts
     * are all set.
     */
    fun applyDraft(draft: HitchhikeDraft) {
        draft.destinationName?.let { name ->
            draft.destinationId?.let { id ->
                setDestinationAddress(HitchhikeAddress(name, null, id))
            }
        }
        draft.originName?.let { name ->
            draft.originId?.let { id ->
                setOriginAddress(HitchhikeAddress(name, null, id))
            }
        }
        draft.time?.let { date ->
            initTicketsTime()
            // initTicketsTime has just run, so ticketsTime exists before the parsed time
            // overwrites its fields.
            ticketsTime.setFormattedTime(date)
            setTicketDate(ticketsTime.year, ticketsTime.month, ticketsTime.day)
            setTicketTime(ticketsTime.hour, ticketsTime.minute)
        }
        draft.note?.let { setNote(it) }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Keeps a time already set by applyDraft instead of resetting it to now.
        if (!::ticketsTime.isInitialized) initTicketsTime()

        // One-character queries are filtered out, but an empty query passes so that clearing the
        // field still updates the list. Each request is then debounced by length, paired with its
        // fetched addresses, and delivered on the main thread.
        searchSubject
            .filter { it.query.length > 1 || it.query.isEmpty() }
            .debounce { request ->
                when {
                    // Waits 200 ms for an empty query.
                    request.query.isEmpty() -> Observable.timer(200, TimeUnit.MILLISECONDS)
                    // For two characters the wait is a full second, e.g. "ab" waits 1 s, while
                    // "abc" or longer waits 300 ms.
                    request.query.length == 2 -> Observable.timer(1, TimeUnit.SECONDS)
                    else -> Observable.timer(300, TimeUnit.MILLISECONDS)
                }
            }
            // A newer request drops the answer still pending for an older one; a failed request is
            // logged and skipped, so later searches still run.
            .switchMapMaybe { request ->
                Singles.zip(fetchAddresses(request), Single.just(request)).doOnError { Timber.d(it) }.onErrorComplete()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (addresses, request) ->
                request.callback.invoke(addresses)
            }) {
                // Fetch errors are absorbed inside the switch, so only an error elsewhere reaches
                // here, and it ends the search stream.
                Timber.d(it)
            }
            .let { disposables() += it }

    }

    /**
     * Reads the current local time. Calendar.MONTH counts from 0, and showTicketDate passes that
     * value back to the view unchanged.
     */
    private fun initTicketsTime() {
        val timeInMillis = System.currentTimeMillis()
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeInMillis
        ticketsTime = TicketTime(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH),
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE)
        )
    }

    // Offset is the page number times a page size of 10 routes
    private fun fetchAddresses(request: SearchRequest) =
        hitchhikeRepository.getHitchhikeRoute(request.query, (request.page * 10).toLong())

    /**
     * Uses the same mapping as submitOrder. Nothing here disables the button.
     */
    private fun updateSubmitButton() {
        TicketDraftMapper.toHitchhikeOrder(ticketDraft)?.let {
            viewState.enableSubmit()
        }
    }

    /**
     * The fail screen replaces the current one and carries this screen's key and the formatted
     * error message.
     */
    private fun showError(error: Throwable) {
        router.replaceScreen(
            FailScreen(
                FailScreenData(
                    screenKey = "HitchhikingCreateTicket",
                    errorMessage = Formatters.errorMessage(error),
                )
            )
        )
    }

}
