/*
 * Checks the hitchhiking create-ticket screen and its presenter. A complete draft submitted
 * through the UI reaches the server and opens my orders, while direct presenter tests cover draft
 * mapping, comment handling, search failures and submit failures. Presenters built here get
 * recording doubles from HitchhikingTestKit for both the API and the view, and assertions read the
 * recorded calls back with argsOf. The kit swaps the Rx schedulers in its constructor, so
 * debounced searches fire only when a test advances kit.timers, and tearDown restores them after
 * each test.
 */
package com.gartebex.ui.main.hitchhiking

import android.view.View
import android.widget.EditText
import app.remote.api.HitchhikeApi
import by.bertel.taxi2266.client.R
import com.gartebex.data.network.HiveServerStandIn
import com.gartebex.ui.main.fail.FailFragment
import com.gartebex.ui.main.hitchhiking.createTicket.HitchhikingCreateTicketFragment
import com.gartebex.ui.main.hitchhiking.createTicket.HitchhikingCreateTicketPresenter
import com.gartebex.ui.main.hitchhiking.myOrders.MyOrdersFragment
import com.gartebex.ui.navigation.HitchhikingCreateTicketScreen
import data.CurrencyProvider
import i5.AddressFilter
import io.reactivex.rxjava3.core.Single
import mappers.TicketDraftMapper
import models.HitchhikeAddress
import models.TicketDraft
import models.TicketTime
import g5.HitchhikeOrderRequest
import i5.HitchhikeOrderResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import views.HitchhikingCreateTicketView
import views.HitchhikingCreateTicketViewState
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HitchhikingCreateTicketTest {
    private val kit = HitchhikingTestKit()
    private val server = kit.app.server as HiveServerStandIn

    init {
        // Blocks until the payment repository emits the selected payment info, so that value
        // exists before any screen or CurrencyProvider in the tests reads it.
        kit.app.paymentRepository.observeSelectedPayInfo().blockingGet()
    }

    @After
    fun tearDown() = kit.reset()

    @Test
    fun completedTicketIsCreatedOnTheServerAndOpensMyOrders() = with(kit) {
        server.users[1] = HiveServerStandIn.User(1, "+375291112233")
        app.dataSource.setUserId(1)
        val activity = host()
        val draftDate = TicketTime(2030, 0, 2, 9, 0).dateTime
        app.router.navigateTo(HitchhikingCreateTicketScreen(AddressFilter("Lenina 1", 1, "Airport", 4, draftDate, "bags")))
        val fragment = activity.shown() as HitchhikingCreateTicketFragment
        val view = fragment.requireView()
        val submit = view.findViewById<View>(R.id.hitchhikingCreateTicketSubmitButton)
        // Changes only the hour and minute; the ticket sent below keeps the draft's day with the
        // new time.
        fragment.presenter.setTicketTime(10, 5)
        // Submit stays disabled until a price is entered.
        assertTrue(!submit.isEnabled)
        view.findViewById<EditText>(R.id.hitchhikingCreateTicketPriceEditText).setText("150")
        view.findViewById<EditText>(R.id.hitchhikingCreateTicketCommentEditText).setText("two bags")
        // Idles the looper so the edits have been handled before the price label is read.
        activity.shown()
        assertEquals("150 City Taxi", view.findViewById<android.widget.TextView>(R.id.hitchhikingCreateTicketPriceTextView).text)
        submit.performClick()
        assertTrue(activity.shown() is MyOrdersFragment)
        // single() also fails if the submit created more than one ticket.
        val ticket = server.tickets.single()
        assertEquals(listOf(1L, 4L, "two bags", TicketTime(2030, 0, 2, 10, 5).dateTime),
            listOf(ticket.origin.id, ticket.destination.id, ticket.comment, ticket.dateTime))
    }

    @Test
    fun aViewAttachedLaterGetsTheLatestCallOfEachCommand() = with(kit) {
        // The view state queues commands while no view is attached and replays only the latest
        // call of each, ordered by when that latest call happened: origin A, destination B, origin
        // C replays destination B, then origin C.
        val state = HitchhikingCreateTicketViewState()
        state.setOriginText("A")
        state.setDestinationText("B")
        state.setOriginText("C")
        state.attachView(record<HitchhikingCreateTicketView>())
        assertEquals(listOf("setDestinationText" to listOf("B"), "setOriginText" to listOf("C")), calls)
    }

    @Test
    fun anIncompleteDraftMapsToNullAndAnEmptyCommentIsSentAsNull() = with(kit) {
        // A draft with some fields null cannot become an order, so the mapper returns null.
        assertNull(TicketDraftMapper.toHitchhikeOrder(TicketDraft("A", 1, "B", 2, "2030-01-02 10:05", null, "x", null)))
        // Every API call succeeds with an empty result, so submitOrder goes through and its
        // request can be inspected.
        val api = record<HitchhikeApi> { _, _ -> Single.just(HitchhikeOrderResult()) }
        val presenter = HitchhikingCreateTicketPresenter(app.router, api, CurrencyProvider(app.paymentRepository))
        presenter.attachView(record<HitchhikingCreateTicketView>())
        presenter.applyDraft(AddressFilter("A", 1, "B", 2, System.currentTimeMillis()))
        presenter.setComment("x")
        // Clearing the comment after typing one sends null, not an empty string.
        presenter.setComment("")
        presenter.setPrice(BigDecimal.TEN)
        presenter.submitOrder()
        assertNull((argsOf("createHitchhikeOrder").single()[0] as HitchhikeOrderRequest).comment)
    }

    @Test
    fun aFailedAddressSearchLeavesLaterSearchesWorking() = with(kit) {
        // The search for one pattern fails, while every other pattern returns a single address.
        val api = record<HitchhikeApi> { _, args ->
            if (args[0] == "Lenina") Single.error<Any>(IllegalStateException("down")) else Single.just(listOf(HitchhikeAddress("Airport", null, 4)))
        }
        val presenter = HitchhikingCreateTicketPresenter(app.router, api, CurrencyProvider(app.paymentRepository))
        presenter.attachView(record<HitchhikingCreateTicketView>())
        presenter.searchOriginAddress("Lenina")
        // Advancing past the debounce delay lets each search reach the API; the error from the
        // first search must not end the stream that serves later searches.
        timers.advanceTimeBy(300, TimeUnit.MILLISECONDS)
        presenter.searchDestinationAddress("Airport")
        timers.advanceTimeBy(300, TimeUnit.MILLISECONDS)
        assertEquals("Airport", (argsOf("showDestinationSuggestions").single()[0] as List<*>).map { (it as HitchhikeAddress).name }.single())
    }

    @Test
    fun applyDraftNeedsNameAndIdAndAFailedSubmitOpensTheFailScreen() = with(kit) {
        val api = record<HitchhikeApi> { _, _ -> Single.error<Any>(IllegalStateException("down")) }
        val presenter = HitchhikingCreateTicketPresenter(app.router, api, CurrencyProvider(app.paymentRepository))
        presenter.attachView(record<HitchhikingCreateTicketView>())
        // With the origin id and the destination name missing, applyDraft sets neither address
        // text.
        presenter.applyDraft(AddressFilter("A", null, null, 4, System.currentTimeMillis()))
        assertTrue(argsOf("setOriginText").isEmpty() && argsOf("setDestinationText").isEmpty())
        presenter.setOriginAddress(HitchhikeAddress("A", null, 1))
        presenter.setDestinationAddress(HitchhikeAddress("B", null, 4))
        // Both addresses alone do not enable submit; the price completes the draft and enables it
        // exactly once.
        assertTrue(argsOf("enableSubmit").isEmpty())
        presenter.setPrice(BigDecimal.TEN)
        assertEquals(1, argsOf("enableSubmit").size)
        // The activity gives the router a navigator, so the failed submit can show the fail
        // screen.
        val activity = host()
        presenter.submitOrder()
        assertTrue(activity.shown() is FailFragment)
    }
}
