/*
 * Adds the search-on-map controls to the map contract, each with a Moxy strategy that the
 * generated state follows. Paired show and hide calls share a tag, so AddToEndSingleTagStrategy
 * replays only the latest of each pair to a recreated view.
 */
package views

import app.map.fragment.MapViewContract
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The search-on-map screen: a map with a pin, the address under it and a confirm button. */
interface SearchOnMapView : MapViewContract {
    /**
     * The info and the message text share one tag, so either replaces the other in the queue.
     */
    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "departureMessage")
    fun showDepartureMessageInfo()

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "departureMessage")
    fun setDepartureMessage(message: String)

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "toolbar")
    fun showToolbar()

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "toolbar")
    fun hideToolbar()

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "destinationAddress")
    fun showDestinationAddress()

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "destinationAddress")
    fun hideDestinationAddress()

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "pin")
    fun showLargePin()

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "pin")
    fun showSmallPin()

    /**
     * Has no tag, so it replaces only an earlier positionPin.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun positionPin(xPosition: Int, yPosition: Int)

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "locateMe")
    fun showLocateMe()

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "locateMe")
    fun hideLocateMe()

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "doneButton")
    fun showDestinationDoneButton()

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "doneButton")
    fun hideDestinationDoneButton()

    /**
     * Kept apart from the destinationAddress tag, so the text outlives hide and show calls.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setDestinationAddressText(addressName: String)
}
