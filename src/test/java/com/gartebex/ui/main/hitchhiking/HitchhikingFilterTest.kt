/*
 * Tests the hitchhiking filter screen, which searches origin and destination addresses, loads
 * tickets that match the chosen route, date, time and text, and opens the create-ticket screen
 * with the filter as its draft. The first test drives the real fragment against the app's server.
 * The others build HitchhikingFilterPresenter over a recording HitchhikeApi and view from
 * HitchhikingTestKit and read back the recorded calls. Debounced searches fire only when
 * kit.timers is advanced, so each test controls exactly which patterns reach the API and when.
 */
package com.gartebex.ui.main.hitchhiking

import android.app.DatePickerDialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.remote.api.HitchhikeApi
import by.bertel.taxi2266.client.R
import com.gartebex.data.network.HiveServerStandIn
import com.gartebex.ui.customView.PagingRecyclerView
import com.gartebex.ui.main.hitchhiking.createTicket.HitchhikingCreateTicketFragment
import com.gartebex.ui.main.hitchhiking.filterScreen.HitchhikingFilterFragment
import com.gartebex.ui.main.hitchhiking.filterScreen.HitchhikingFilterPresenter
import com.gartebex.ui.main.hitchhiking.filterScreen.InputLengthFilter
import com.gartebex.ui.navigation.HitchhikingFilterScreen
import dto.HitchhikeDriverDto
import i5.HitchhikeAddress
import i5.HitchhikeFilter
import i5.HitchhikeOrder
import i5.SearchRequest
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.SingleSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import q6.HitchhikingFilterView
import q6.HitchhikingFilterView.FilterError
import java.math.BigDecimal
import model.GeoPoint
import model.HitchhikeRoute
import models.TicketTime
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HitchhikingFilterTest {
    private val kit = HitchhikingTestKit()
    private val server = kit.app.server as HiveServerStandIn
    /**
     * A test reassigns this to change what the next history load returns.
     */
    private var tickets = listOf<HitchhikeOrder>()
    /**
     * Route searches answer with no addresses; every other API method answers with the current
     * tickets.
     */
    private val api = kit.record<HitchhikeApi> { name, _ ->
        if (name == "getHitchhikeRoute") Single.just(listOf<HitchhikeAddress>()) else Single.just(tickets)
    }
    /**
     * Lazy, so tests that build their own presenter never create this one or record its calls.
     */
    private val presenter by lazy {
        HitchhikingFilterPresenter(kit.app.router, api, kit.app.paymentRepository).also {
            it.attachView(kit.record<HitchhikingFilterView>())
        }
    }

    init {
        kit.app.paymentRepository.observeSelectedPayInfo().blockingGet()
    }

    @After
    fun tearDown() = kit.reset()

    private fun order(id: Long) =
        HitchhikeOrder(id, 1, "Ivan", "A", "B", BigDecimal.TEN, HitchhikeRoute(GeoPoint(0.0, 0.0), GeoPoint(0.0, 0.0)), null)

    /**
     * The filter argument of the latest history load, which shows the cursor and date-time the
     * presenter sent.
     */
    private fun historyFilter() = kit.argsOf("getHitchhikeHistory").last()[0] as HitchhikeFilter

    /** Types [text] and picks the first suggestion; answers how many were shown. */
    private fun HitchhikingFilterFragment.pick(field: Int, list: Int, text: String) = with(requireView()) {
        findViewById<EditText>(field).setText(text)
        // Passes the 400 ms debounce, so the typed text is searched.
        kit.timers.advanceTimeBy(400, TimeUnit.MILLISECONDS)
        // Idling renders the suggestions the search returned.
        with(kit) { requireActivity().shown() }
        val suggestions = findViewById<PagingRecyclerView>(list)
        // The count is read before the click, since picking a suggestion may change the list.
        suggestions.adapter!!.itemCount.also { suggestions.findViewHolderForAdapterPosition(0)!!.itemView.performClick() }
    }

    @Test
    fun filterOpensFromTheRouterLoadsTicketsOfTheChosenOriginOpensOneAndOpensCreateTicketWithTheDraftAndBack() = with(kit) {
        // Seeds one ticket from the server's first place to its fourth, at the same day and time
        // the filter sets below.
        val place = server.places[0]
        server.tickets += HiveServerStandIn.Ticket(1, 9, HitchhikeDriverDto(9, "Ivan", null, null), place, server.places[3],
            TicketTime(2030, 0, 2, 10, 5).dateTime, BigDecimal.TEN, "bags", 0)
        val activity = host()
        app.router.navigateTo(HitchhikingFilterScreen())
        val fragment = activity.shown() as HitchhikingFilterFragment
        val view = fragment.requireView()
        // With no origin chosen yet, the error line is shown.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.hitchhikingFilterErrorTextView).visibility)
        fragment.presenter.setDate(2030, 0, 2)
        fragment.presenter.setTime(10, 5)

        // The origin pattern matches two of the server's places, and the first one is picked.
        assertEquals(2, fragment.pick(R.id.hitchhikingFilterOriginEditText, R.id.hitchhikingFilterOriginSuggestions, "Lenina"))
        fragment.pick(R.id.hitchhikingFilterDestinationEditText, R.id.hitchhikingFilterDestinationSuggestions, "Airport")
        activity.shown()
        // With both ends picked, the matching ticket loads and the error line is hidden.
        assertEquals(View.GONE, view.findViewById<View>(R.id.hitchhikingFilterErrorTextView).visibility)
        val ticketList = view.findViewById<PagingRecyclerView>(R.id.hitchhikingFilterTicketsRecyclerView)
        assertEquals(1, ticketList.adapter!!.itemCount)
        ticketList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        activity.shown()
        // Tapping a ticket opens its details in a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()

        view.findViewById<View>(R.id.hitchhikingFilterCreateTicketButton).performClick()
        val create = (activity.shown() as HitchhikingCreateTicketFragment).requireView()
        val texts = listOf(R.id.hitchhikingCreateTicketOriginTextView, R.id.hitchhikingCreateTicketDestinationTextView,
            R.id.hitchhikingCreateTicketDateTextView, R.id.hitchhikingCreateTicketTimeTextView)
        // The draft carries the picked origin and destination and the filter's date and time into
        // the new screen.
        assertEquals(listOf(place.name, "Airport", "02.01", "10:05"), texts.map { create.findViewById<TextView>(it).text.toString() })
        create.findViewById<View>(R.id.hitchhikingCreateTicketDateTextView).performClick()
        val picker = (ShadowDialog.getLatestDialog() as DatePickerDialog).datePicker
        // The date picker opens on the draft's date with a zero-based month, matching the values
        // passed to setDate.
        assertEquals(listOf(2030, 0, 2), listOf(picker.year, picker.month, picker.dayOfMonth))
        ShadowDialog.getLatestDialog().dismiss()

        create.findViewById<View>(R.id.hitchhikingCreateTicketBackButton).performClick()
        val back = (activity.shown() as HitchhikingFilterFragment).requireView()
        // Going back shows the same filter, with its origin text and loaded ticket, rather than a
        // fresh one.
        assertEquals(place.name, back.findViewById<EditText>(R.id.hitchhikingFilterOriginEditText).text.toString())
        assertEquals(1, back.findViewById<PagingRecyclerView>(R.id.hitchhikingFilterTicketsRecyclerView).adapter!!.itemCount)
        back.findViewById<View>(R.id.hitchhikingFilterCreateTicketButton).performClick()
        assertTrue(activity.shown() is HitchhikingCreateTicketFragment)
    }

    @Test
    fun inputLengthFilterPassesEmptyAndTwoPlusCharacters() {
        // Builds a request at offset 0 with the pattern and answers whether InputLengthFilter lets
        // it through.
        val pass = { pattern: String -> InputLengthFilter(SearchRequest(0, pattern) {}) }
        assertTrue(pass("") && pass("ab") && pass("abc"))
        // A single character is the only length rejected: empty passes, and so do two or more.
        assertFalse(pass("a"))
    }

    @Test
    fun searchIsDebouncedAndPageThreeAsksOffsetThirty() = with(kit) {
        // Two patterns within the debounce window collapse to the last one.
        presenter.searchOrigins("Le")
        presenter.searchOrigins("Len")
        // At 399 ms nothing has been sent; one more millisecond reaches 400 and sends the search.
        timers.advanceTimeBy(399, TimeUnit.MILLISECONDS)
        assertTrue(argsOf("getHitchhikeRoute").isEmpty())
        timers.advanceTimeBy(1, TimeUnit.MILLISECONDS)
        // Asking for page 3 of the same pattern, after another debounce, requests offset 30.
        presenter.loadOriginPage(3)
        timers.advanceTimeBy(400, TimeUnit.MILLISECONDS)
        // Each recorded call holds the pattern and its offset as a Long.
        assertEquals(listOf(listOf("Len", 0L), listOf("Len", 30L)), argsOf("getHitchhikeRoute"))
    }

    @Test
    fun aFailedOrSlowSearchLeavesLaterSearchesTheirOwnResults() = with(kit) {
        val answers = mutableMapOf<Any?, SingleSubject<List<HitchhikeAddress>>>()
        // Each search gets its own subject, stored by pattern, so the test decides when and how
        // each one answers.
        val routes = record<HitchhikeApi> { _, args -> SingleSubject.create<List<HitchhikeAddress>>().also { answers[args[0]] = it } }
        val searching = HitchhikingFilterPresenter(app.router, routes, app.paymentRepository)
        searching.attachView(record<HitchhikingFilterView>())
        for (pattern in listOf("Le", "Len", "Lenin")) {
            searching.searchOrigins(pattern)
            // Each pattern waits out its own debounce, so all three reach the API.
            timers.advanceTimeBy(400, TimeUnit.MILLISECONDS)
            // Only the first iteration finds the first pattern's subject; it fails while the other
            // searches are still pending.
            answers.remove("Le")?.onError(IllegalStateException("down"))
        }
        // The newest search answers before an older one; the older answer arrives late and must
        // not replace it, so only the newest result is shown.
        answers.getValue("Lenin").onSuccess(listOf(HitchhikeAddress("Lenina 1", null, 1)))
        answers.getValue("Len").onSuccess(listOf(HitchhikeAddress("Old", null, 2)))
        assertEquals(listOf("Lenina 1"), argsOf("showOriginSuggestions").map { (it[0] as List<*>).map { a -> (a as HitchhikeAddress).name }.single() })
    }

    @Test
    fun ticketsNeedAnOriginAndNoTicketsShowsOnlyBeforeAnyTicketWithTheFirstIdAsCursor() = with(kit) {
        // Asking for tickets before an origin is set reports EMPTY_ORIGIN and loads nothing.
        presenter.showTicketId()
        assertEquals(listOf(listOf(FilterError.EMPTY_ORIGIN)), argsOf("showFilterError"))
        assertTrue(argsOf("getHitchhikeHistory").isEmpty())
        presenter.setOriginAddress(HitchhikeAddress("Lenina 1", null, 1))
        // Setting the origin triggers a load at once; with no tickets yet it reports NO_TICKETS.
        assertEquals(FilterError.NO_TICKETS, argsOf("showFilterError").last()[0])
        tickets = listOf(order(7), order(5))
        presenter.loadDriverTickets()
        // Tickets 7 and 5 came back, and the cursor becomes the first id, 7.
        assertEquals(7L, historyFilter().fromTicketId)
        tickets = emptyList()
        presenter.loadDriverTickets()
        // An empty load after tickets were shown adds no second error and keeps 7 as the cursor.
        assertEquals(2, argsOf("showFilterError").size)
        assertEquals(7L, historyFilter().fromTicketId)
    }

    @Test
    fun sameSearchTextDoesNotReloadAndResetsKeepDateTimeByTheOtherFlag() = with(kit) {
        presenter.setOriginAddress(HitchhikeAddress("Lenina 1", null, 1))
        // Setting the same text a second time skips the reload.
        presenter.setSearchText("bags")
        val loads = argsOf("getHitchhikeHistory").size
        presenter.setSearchText("bags")
        assertEquals(loads, argsOf("getHitchhikeHistory").size)

        presenter.setDate(2030, 0, 2)
        presenter.setTime(10, 5)
        // Resetting only the date keeps a date-time because the time is still set; once the time
        // is reset too it becomes null, and setting the date again restores one.
        presenter.resetDate()
        assertNotNull(historyFilter().dateTime)
        presenter.resetTimeToNow()
        assertNull(historyFilter().dateTime)
        presenter.setDate(2030, 0, 2)
        presenter.resetTimeToNow()
        assertNotNull(historyFilter().dateTime)
    }
}
