/*
 * Carries the fields of one order request, plus a local active flag that starts false.
 */
package order

import java.math.BigDecimal

/** A new order as sent to the server; dryrun asks for a check without creating it. */
class OrderRequest(
    val dryrun: Boolean,
    val addDestFavorite: Boolean,
    val addDestName: String?,
    val paymentType: String?,
    val holdValue: BigDecimal?,
    val creditCardToken: String?,
    val routeList: List<model.GeoPoint>,
) {
    /**
     * Not a constructor value: it changes only through setActive after construction.
     */
    private var active = false
    fun isActive() = active
    fun setActive(active: Boolean) {
        this.active = active
    }
}
