/*
 * Routes a view click to one fixed action on a fragment, chosen by an integer code set when the
 * listener is built. onClick switches on actionType and casts the stored fragment to the one class
 * that code expects. It then calls a method on that fragment, on its callback() or presenter, or a
 * static helper on its class. Callers must pair each code with a fragment of the matching class.
 * The listener keeps no state beyond its two constructor values.
 */
package app.ui.chat

import android.view.View
import androidx.fragment.app.Fragment
import com.freshchat.consumer.sdk.Freshchat
import com.gartebex.ui.common.serviceNotSupported.BaseServiceNotSupportedOverlayFragment
import com.gartebex.ui.main.confirmRegistration.ConfirmRegistrationFragment
import com.gartebex.ui.main.history.HistoryFragment
import com.gartebex.ui.main.history.historyDetails.HistoryDetailsFragment
import com.gartebex.ui.main.hitchhiking.createTicket.HitchhikingCreateTicketFragment
import com.gartebex.ui.main.hitchhiking.editTicket.HitchhikingEditTicketFragment
import com.gartebex.ui.main.oneScreenOrderCreation.OneScreenOrderCreationFragment
import com.gartebex.ui.main.orderCompletion.OrderCompletionFragment
import com.gartebex.ui.main.paymentMethods.selection.PaymentSelectionFragment
import com.gartebex.ui.main.profileScreen.editProfileEmail.EditProfileEmailFragment
import com.gartebex.ui.main.settings.SettingsFragment
import com.gartebex.ui.main.slidingMenu.SlidingMenuFragment
import com.gartebex.ui.main.timePicker.TimePickerFragment
import hitchhiking.HitchhikeDetailsScreen
import hitchhiking.HitchhikeMapScreen
import hitchhiking.HitchhikeRulesScreen
import hitchhiking.HitchhikeTagsScreen
import profile.ProfileScreen

/**
 * Both values are read only inside onClick, so one instance performs the same action on the same
 * fragment every time.
 */
class FragmentClickListener(
    val fragment: Fragment,
    val actionType: Int
) : View.OnClickListener {

    /**
     * The clicked view is not used, except in the map branch.
     */
    override fun onClick(view: View) {
        // Each code from 0 through 17 has its own branch, and any other value falls to else.
        when (actionType) {
            ACTION_CHAT_SCROLL -> {
                // A bare cast statement like this smart-casts fragment for the following line and
                // throws ClassCastException if the fragment is of another class.
                fragment as ChatFragment
                // scrollToBottom is a static helper on ChatFragment that takes the fragment as its
                // argument, unlike branches that call members of the fragment.
                ChatFragment.scrollToBottom(fragment)
            }
            ACTION_OVERLAY_SERVICE_NOT_SUPPORTED -> {
                fragment as BaseServiceNotSupportedOverlayFragment
                fragment.presenter.onBackClick()
            }
            ACTION_CONFIRM_REGISTRATION -> {
                fragment as ConfirmRegistrationFragment
                fragment.callback().finishFlow()
            }
            ACTION_HISTORY -> {
                fragment as HistoryFragment
                fragment.callback().finishFlow()
            }
            ACTION_HISTORY_DETAILS -> {
                fragment as HistoryDetailsFragment
                fragment.callback().finishFlow()
            }
            ACTION_HITCHHIKE_CREATE_TICKET -> {
                fragment as HitchhikingCreateTicketFragment
                fragment.callback().finishFlow()
            }
            ACTION_HITCHHIKE_CREATE_TICKET_RULES -> {
                fragment as HitchhikeRulesScreen
                HitchhikeRulesScreen.handleClick(fragment)
            }
            ACTION_HITCHHIKE_CREATE_TICKET_DETAILS -> {
                fragment as HitchhikeDetailsScreen
                HitchhikeDetailsScreen.handleClick(fragment)
            }
            ACTION_HITCHHIKE_CREATE_TICKET_MAP -> {
                fragment as HitchhikeMapScreen
                // Only this branch passes on the clicked view as well as the fragment.
                HitchhikeMapScreen.handleClick(fragment, view)
            }
            ACTION_HITCHHIKE_CREATE_TICKET_TAGS -> {
                fragment as HitchhikeTagsScreen
                HitchhikeTagsScreen.handleClick(fragment)
            }
            ACTION_HITCHHIKE_ORDER_CREATION -> {
                fragment as HitchhikingEditTicketFragment
                fragment.callback().finishFlow()
            }
            ACTION_MAIN_ORDER_CREATION -> {
                fragment as OneScreenOrderCreationFragment
                fragment.callback().onChangeLocationClick()
            }
            ACTION_MAIN_ORDER_COMPLETION -> {
                fragment as OrderCompletionFragment
                fragment.callback().finishScreen()
            }
            ACTION_MAIN_PAYMENT_SELECTION -> {
                fragment as PaymentSelectionFragment
                fragment.callback().showMenu()
            }
            ACTION_PROFILE_CHANGE_EMAIL -> {
                fragment as EditProfileEmailFragment
                fragment.presenter.onBackClick()
            }
            ACTION_PROFILE_NOTIFICATIONS -> {
                fragment as ProfileScreen
                ProfileScreen.handleClick(fragment)
            }
            ACTION_SETTINGS -> {
                fragment as SettingsFragment
                fragment.presenter().applyChanges()
            }
            ACTION_SLIDING_MENU -> {
                fragment as SlidingMenuFragment
                // requireContext throws IllegalStateException when the fragment is not attached;
                // the application context is passed on, not the fragment's own context.
                val applicationContext = fragment.requireContext().applicationContext
                Freshchat.showConversations(applicationContext)
            }
            else -> {
                // Any code outside 0 to 17, for example 18 or -1, lands here, so it must come with
                // a TimePickerFragment or the cast throws.
                fragment as TimePickerFragment
                fragment.presenter.onBackClick()
            }
        }
    }

    /**
     * The constants are listed out of numeric order, but they are distinct and run from 0 to 17
     * with no gap, each matching one branch of onClick.
     */
    companion object {
        const val ACTION_CHAT_SCROLL = 0

        const val ACTION_SLIDING_MENU = 17

        const val ACTION_CONFIRM_REGISTRATION = 2

        const val ACTION_HITCHHIKE_CREATE_TICKET = 5

        const val ACTION_HITCHHIKE_CREATE_TICKET_RULES = 6

        const val ACTION_HITCHHIKE_CREATE_TICKET_DETAILS = 7

        const val ACTION_HITCHHIKE_CREATE_TICKET_MAP = 8

        const val ACTION_HITCHHIKE_CREATE_TICKET_TAGS = 9

        const val ACTION_HITCHHIKE_ORDER_CREATION = 10

        const val ACTION_HISTORY = 3

        const val ACTION_HISTORY_DETAILS = 4

        const val ACTION_MAIN_ORDER_CREATION = 11

        const val ACTION_MAIN_ORDER_COMPLETION = 12

        const val ACTION_MAIN_PAYMENT_SELECTION = 13

        const val ACTION_OVERLAY_SERVICE_NOT_SUPPORTED = 1

        const val ACTION_PROFILE_CHANGE_EMAIL = 14

        const val ACTION_PROFILE_NOTIFICATIONS = 15

        const val ACTION_SETTINGS = 16

    }

}
