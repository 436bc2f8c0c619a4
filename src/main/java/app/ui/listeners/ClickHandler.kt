/*
 * Dispatches a click by type: 0 to 2, 7 and 8 call onButtonClicked on a fragment's presenter, 6
 * calls onConfirm, 3 and 5 hand off to handleClick on HitchhikeScreen and ViewModelHolder, 4
 * toggles a cargo switch, and any other value goes to RatingFragment's presenter.
 */
package app.ui.listeners

import android.view.View

import by.bertel.taxi2266.client.R

import com.gartebex.ui.main.aboutApp.AboutAppFragment
import com.gartebex.ui.main.bonuses.typeBasic.BonusesTypeBasicFragment
import com.gartebex.ui.main.departureAddressMapScreen.DepartureMapFragment
import com.gartebex.ui.main.orderOptions.RangeOptionsFragment
import com.gartebex.ui.main.orderProcessing.OrderProcessingFragment
import com.gartebex.ui.main.paymentMethods.replenishment.selection.ReplenishmentSelectionFragment
import com.gartebex.ui.main.rating.RatingFragment
import com.suke.widget.SwitchButton

import o6.HitchhikeScreen
import o6.HitchhikeTagsScreen

import q6.ViewModelHolder

// Shared click listener; [type] selects which screen's action [target] receives.
class ClickHandler(
    private val target: Any,
    private val type: Int
) : View.OnClickListener {
    /**
     * target must match the type, or the cast throws ClassCastException; an unknown type such as
     * 12 falls to the else branch and expects a RatingFragment.
     */
    override fun onClick(view: View) {
        when (type) {
            0 -> (target as AboutAppFragment).presenter.onButtonClicked()

            1 -> (target as BonusesTypeBasicFragment).presenter.onButtonClicked()

            2 -> (target as DepartureMapFragment).presenter.onButtonClicked()
            3 -> HitchhikeScreen.handleClick(target as HitchhikeScreen, view)
            4 -> {
                val screen = target as HitchhikeTagsScreen
                // requireView throws if the fragment has no view, so this works only while its
                // view exists; the switch takes the inverse of its current state, so checked
                // becomes unchecked and back.
                val switch = screen.requireView().findViewById<SwitchButton>(R.id.fragmentHitchhikeTagsCargoSwitchButton)
                switch.isChecked = !screen.requireView()
                    .findViewById<SwitchButton>(R.id.fragmentHitchhikeTagsCargoSwitchButton)
                    .isChecked
            }

            5 -> ViewModelHolder.handleClick(target as ViewModelHolder)
            6 -> (target as RangeOptionsFragment).presenter.onConfirm()
            7 -> (target as OrderProcessingFragment).presenter.onButtonClicked()
            8 -> (target as ReplenishmentSelectionFragment).presenter.onButtonClicked()
            else -> (target as RatingFragment).presenter.onButtonClicked()
        }
    }
}
