/*
 * Mostly forwards session, settings and flag calls to the data source; its own logic builds an
 * order request. buildOrderRequest fills the pickup, route points and destination into the given
 * options, each according to its include flag. It then copies the option values into a new
 * OrderRequest marked active. In demo mode, both pickup and destination take the device's current
 * location instead of order coordinates.
 */
package app.repository

import datasource.GeneralDataSource
import io.reactivex.rxjava3.core.Single
import model.GeoPoint
import model.OrderInfo
import model.OrderOptions
import network.DriverLocation
import order.OrderRequest

class GeneralRepository(private val source: GeneralDataSource) {
    // The variant argument has no effect on the created instance.
    constructor(source: GeneralDataSource, variant: Int) : this(source)

    fun getCurrencyCode() = source.getCurrency().code()

    fun getSavedItems() = source.getSavedItems()

    fun buildOrderRequest(
        options: OrderOptions, orderInfo: OrderInfo
    ): OrderRequest {
        // includePickup is nullable, so only an explicit true adds a pickup.
        if (options.includePickup() == true) {
            if (source.isDemoMode()) {
                // A null current location sets the pickup to null.
                options.setPickup(source.currentLocation().get()?.let { GeoPoint(it.latitude, it.longitude) })
            } else {
                // Outside demo mode this needs at least one order and uses the first one as the
                // pickup.
                options.setPickup(orderInfo.orders()[0].place().coordinates())
            }
        }
        if (options.includeRoute()) {
            // Orders without coordinates are skipped; the rest keep their order as route points.
            options.setRoutePoints(orderInfo.orders().mapNotNull { it.place().coordinates() })
        }
        // Outside demo mode the destination is the last order, the final stop.
        if (options.includeDestination() == true) {
            if (source.isDemoMode()) {
                options.setDestination(source.currentLocation().get()?.let { GeoPoint(it.latitude, it.longitude) })
            } else {
                options.setDestination(orderInfo.orders().last().place().coordinates())
            }
        }

        val orderToCreate = OrderRequest(
            dryrun = options.isDryRun() ?: true,
            addDestFavorite = options.addDestFavorite(),
            addDestName = options.addDestName(),
            paymentType = options.paymentType(),
            holdValue = options.holdValue(),
            creditCardToken = options.creditCardToken(),
            routeList = options.routeList(),
        )
        orderToCreate.setActive(true)
        return orderToCreate
    }

    fun clearOrder() = source.clearOrder()

    fun getDriverLocation(orderId: Long) =
        if (source.isDemoMode()) Single.just(DriverLocation(0))
        else source.getDriverLocation(orderId)

    fun getLanguageAcronym(): String = source.getLanguageAcronym()

    fun setLanguageAcronym(languageAcronym: String) = source.setLanguageAcronym(languageAcronym)

    fun isFeatureEnabled() = source.isFeatureEnabled()

    fun isLoggedIn(): Boolean = source.isLoggedIn()

    fun isPaymentEnabled() = source.isPaymentEnabled()

    fun isCardRequired() = source.isCardRequired()

    fun isPromoEnabled() = source.isPromoEnabled()

    fun isSomeFlagSet() = source.isSomeFlagSet()

    fun isSessionActive(): Boolean = source.isSessionActive()

    fun isProfileComplete(): Boolean = source.isProfileComplete()

    fun setFlagOne(flag: Boolean) = source.setFlagOne(flag)

    fun setFlagTwo(flag: Boolean) = source.setFlagTwo(flag)

    fun setFlagThree(flag: Boolean) = source.setFlagThree(flag)

    fun setFlagFour(flag: Boolean) = source.setFlagFour(flag)

    fun setFlagFive(flag: Boolean) = source.setFlagFive(flag)

    fun resetFlags() = source.resetFlags()

    fun setFlagSix(flag: Boolean) = source.setFlagSix(flag)
}
