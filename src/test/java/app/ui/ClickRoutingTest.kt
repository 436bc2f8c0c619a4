/*
 * Drives each branch of three shared click routings inside a started main activity. A screen is
 * opened through the app router, its routing is clicked on the screen's root view, and the main
 * container is read to see where control went. Every step idles the main looper so router
 * transactions have committed before the next check. Branches are chosen by the number passed to
 * each listener, and null slots in the lists skip a number.
 */
package app.ui

import android.os.Looper
import android.view.Gravity
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import app.ui.chat.FragmentClickListener
import app.ui.clicks.ViewClickHandler
import app.ui.listeners.ClickHandler
import by.bertel.taxi2266.client.R
import com.gartebex.App
import com.gartebex.ui.main.MainActivity
import com.gartebex.ui.navigation.ChatScreen
import com.gartebex.ui.main.aboutApp.AboutAppFragment
import com.gartebex.ui.main.addressDestination.AddressDestinationFragment
import com.gartebex.ui.main.agreement.AgreementFragment
import com.gartebex.ui.main.bonuses.registration.BonusesRegistrationFragment
import com.gartebex.ui.main.bonuses.typeBasic.BonusesTypeBasicFragment
import com.gartebex.ui.main.bonuses.typeVip.bonusHistory.BonusHistoryFragment
import com.gartebex.ui.main.confirmRegistration.ConfirmRegistrationFragment
import com.gartebex.ui.main.departureAddressMapScreen.DepartureMapFragment
import com.gartebex.ui.main.history.HistoryFragment
import com.gartebex.ui.main.history.historyDetails.HistoryDetailsFragment
import com.gartebex.ui.main.hitchhiking.createTicket.HitchhikingCreateTicketFragment
import com.gartebex.ui.main.hitchhiking.editTicket.HitchhikingEditTicketFragment
import com.gartebex.ui.main.oneScreenOrderCreation.OneScreenOrderCreationFragment
import com.gartebex.ui.main.orderCompletion.OrderCompletionFragment
import com.gartebex.ui.main.orderOptions.RangeOptionsFragment
import com.gartebex.ui.main.orderOptions.editOrderOptions.EditOrderOptionsFragment
import com.gartebex.ui.main.orderProcessing.OrderProcessingFragment
import com.gartebex.ui.main.paymentMethods.replenishment.selection.ReplenishmentSelectionFragment
import com.gartebex.ui.main.paymentMethods.selection.PaymentSelectionFragment
import com.gartebex.ui.main.profileScreen.ProfileFragment
import com.gartebex.ui.main.profileScreen.editProfileEmail.EditProfileEmailFragment
import com.gartebex.ui.main.rating.RatingFragment
import com.gartebex.ui.main.settings.SettingsFragment
import com.gartebex.ui.main.slidingMenu.SlidingMenuFragment
import com.gartebex.ui.main.timePicker.TimePickerFragment
import com.suke.widget.SwitchButton
import hitchhiking.HitchhikeDetailsScreen
import hitchhiking.HitchhikeMapScreen
import hitchhiking.HitchhikeRulesScreen
import o6.HitchhikeScreen
import o6.HitchhikeTagsScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import overlay.NoServiceZoneOverlayFragment
import q6.ViewModelHolder
import ru.terrakok.cicerone.android.support.SupportAppScreen

/** Each branch of the three shared click routings reaches its screen's member inside the started app. */
@RunWith(RobolectricTestRunner::class)
class ClickRoutingTest {
    /**
     * JUnit builds a new test instance for each test, so each test starts its own activity and
     * navigation stack.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val app = activity.application as App

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun screen() = activity.supportFragmentManager.findFragmentById(R.id.main_container)!!

    private fun open(fragment: Fragment): Fragment {
        // Idling first lets the activity's own startup transactions finish before the screen under
        // test is opened.
        idle()
        app.router.navigateTo(object : SupportAppScreen() { override fun getFragment() = fragment })
        idle()
        return screen()
    }

    /** Opens [fragment], clicks its routing and tells the screen shown afterwards. */
    private fun click(fragment: Fragment, listener: (Fragment) -> View.OnClickListener): Fragment {
        val shown = open(fragment)
        listener(shown).onClick(shown.requireView())
        idle()
        return screen()
    }

    private fun leaves(fragment: Fragment, listener: (Fragment) -> View.OnClickListener) {
        val shown = open(fragment)
        listener(shown).onClick(shown.requireView())
        idle()
        // The class name is the failure message, naming the screen that stayed in place.
        assertNotSame(fragment.javaClass.name, shown, screen())
    }

    @Test
    fun fragmentClickListenerKindsReachTheirScreens() {
        leaves(NoServiceZoneOverlayFragment()) { FragmentClickListener(it, 1) }
        // Index i maps to kind i + 2, so this covers kinds 2 to 10. The null slots skip kinds 5
        // and 9, and kind 5 is checked below on the ticket creation screen.
        listOf(ConfirmRegistrationFragment(), HistoryFragment(), HistoryDetailsFragment(), null, HitchhikeRulesScreen(),
            HitchhikeDetailsScreen(), HitchhikeMapScreen(), null, HitchhikingEditTicketFragment())
            .forEachIndexed { i, fragment -> fragment?.let { leaves(it) { f -> FragmentClickListener(f, i + 2) } } }
        // Clicking the tags screen's root view must also leave that screen.
        val tags = open(HitchhikeTagsScreen()).apply { requireView().performClick() }
        idle()
        assertNotSame(tags, screen())
        leaves(HitchhikingCreateTicketFragment()) { FragmentClickListener(it, 5) }
        assertTrue(click(OneScreenOrderCreationFragment()) { FragmentClickListener(it, 11) } is AddressDestinationFragment)
        leaves(OrderCompletionFragment()) { FragmentClickListener(it, 12) }
        click(PaymentSelectionFragment()) { FragmentClickListener(it, 13) }
        // Kind 13 opens the side drawer at the start edge instead of replacing the screen.
        assertTrue(activity.findViewById<DrawerLayout>(R.id.activityMainDrawerLayout).isDrawerOpen(Gravity.START))
        // Kinds 14 to 16 are checked on the email, profile and settings screens.
        listOf(EditProfileEmailFragment(), ProfileFragment(), SettingsFragment())
            .forEachIndexed { i, fragment -> leaves(fragment) { f -> FragmentClickListener(f, i + 14) } }
        val menu = SlidingMenuFragment()
        // Kind 17 on the sliding menu leaves the very same menu fragment shown, as kind 0 does on
        // the chat screen below.
        assertEquals(menu, click(menu) { FragmentClickListener(it, 17) })
        leaves(TimePickerFragment()) { FragmentClickListener(it, 18) }
        val chat = ChatScreen(7).getFragment()
        assertEquals(chat, click(chat) { FragmentClickListener(it, 0) })
    }

    @Test
    fun clickHandlerTypesReachTheirScreens() {
        // The list index is the handler type, 0 to 9, and type 4 is skipped.
        listOf(AboutAppFragment(), BonusesTypeBasicFragment(), DepartureMapFragment(), HitchhikeScreen(), null,
            ViewModelHolder(), RangeOptionsFragment(), OrderProcessingFragment(), ReplenishmentSelectionFragment(), RatingFragment())
            .forEachIndexed { type, fragment -> fragment?.let { leaves(it) { f -> ClickHandler(f, type) } } }
        val tags = open(HitchhikeTagsScreen())
        val switch = tags.requireView().findViewById<SwitchButton>(R.id.fragmentHitchhikeTagsCargoSwitchButton)
        // The cargo row forwards clicks to its switch: the first click checks it and the second
        // unchecks it.
        tags.requireView().findViewById<View>(R.id.fragmentHitchhikeTagsCargoView).performClick()
        assertTrue(switch.isChecked)
        tags.requireView().findViewById<View>(R.id.fragmentHitchhikeTagsCargoView).performClick()
        assertTrue(!switch.isChecked)
    }

    @Test
    fun viewClickHandlerKindsReachTheirScreens() {
        // Kind 3 (submit of a new ticket) is clicked in HitchhikingCreateTicketTest.
        listOf(AgreementFragment(), BonusesRegistrationFragment(), BonusHistoryFragment(), null, HitchhikingEditTicketFragment())
            .forEachIndexed { kind, fragment -> fragment?.let { leaves(it) { f -> ViewClickHandler(f as base.BaseFragment, kind) } } }
        // The list above covers kinds 0 to 4; kind 5 on the order options editor moves on to the
        // order processing screen.
        assertTrue(click(EditOrderOptionsFragment()) { ViewClickHandler(it as base.BaseFragment, 5) } is OrderProcessingFragment)
    }
}
