/*
 * Two empty holder types with no fields or behaviour.
 */
package d5

/** Details of the order being composed; the order-creation view shows those of its tariff. */
class OrderDetails {
    class TariffDetails
}
