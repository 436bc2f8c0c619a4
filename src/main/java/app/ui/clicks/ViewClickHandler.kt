/*
 * Routes a view click to one presenter action, picked by an integer kind given at construction, by
 * casting the held fragment to the screen type that kind expects.
 */
package app.ui.clicks

import android.view.View
import app.ui.base.BaseFragment
import com.gartebex.ui.main.agreement.AgreementFragment
import com.gartebex.ui.main.bonuses.registration.BonusesRegistrationFragment
import com.gartebex.ui.main.bonuses.typeVip.bonusHistory.BonusHistoryFragment
import com.gartebex.ui.main.hitchhiking.createTicket.HitchhikingCreateTicketFragment
import com.gartebex.ui.main.hitchhiking.editTicket.HitchhikingEditTicketFragment
import com.gartebex.ui.main.orderOptions.editOrderOptions.EditOrderOptionsFragment

class ViewClickHandler(val target: BaseFragment, val kind: Int) : View.OnClickListener {
  override fun onClick(v: View?) {
    // The kind picks both the cast and the call: 0 agree, 1 register, 2 back, 3 submit order and 4
    // edit ticket, and any other value, negatives included, opens order processing. The fragment
    // must be of the type its kind expects, or the cast throws ClassCastException when the click
    // happens. The clicked view v is not used.
    when (kind) {
      0 -> run { (target as AgreementFragment).let { fragment -> fragment.presenter.onAgreeClicked() } }
      1 -> run { (target as BonusesRegistrationFragment).let { fragment -> fragment.presenter.onRegisterClicked() } }
      2 -> run { (target as BonusHistoryFragment).let { fragment -> fragment.presenter.onBackClicked() } }
      3 -> run { (target as HitchhikingCreateTicketFragment).let { fragment -> fragment.presenter.submitOrder() } }
      4 -> run { (target as HitchhikingEditTicketFragment).let { fragment -> fragment.presenter.onEditTicketClicked() } }
      else -> run { (target as EditOrderOptionsFragment).let { fragment -> fragment.presenter.openOrderProcessing() } }
    }
  }
}
