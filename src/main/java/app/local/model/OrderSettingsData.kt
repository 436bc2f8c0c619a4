/*
 * Holds the stored payment choice; toSelectedPayInfo turns it into a SelectedPayInfo.
 */
package app.local.model

/** The saved payment method: kind ("cash", "credit_card", "none"...), id, name and type. */
class OrderSettingsData(val kind: String, val id: String?, val name: String, val type: String) {
    fun type() = type
    fun paymentId() = id
}
