/*
 * Converts both ways: fromTicket rebuilds the ticket's tariff with the service name and checked
 * flags, and toTicket keeps the tariff id and the ids of checked options, in list order.
 */
package d5

import g5.TicketRequest
import i5.PaymentOption
import i5.Tariff

/** Between a tariff with its options and the ticket (tariff id and checked option ids) of an order. */
object OrderOptionMapper {
    /** The ticket's tariff from [tariffs], its options checked as the ticket holds them; null for a tariff not listed. */
    fun fromTicket(ticket: TicketRequest, serviceName: String, tariffs: List<Tariff>?) =
        tariffs?.firstOrNull { it.id == ticket.tariffId }?.let { tariff ->
            Tariff(tariff.id, tariff.name, serviceName, tariff.options.map {
                // An option is checked when its id is in the ticket; for example, ticket options
                // [2] over option ids 1 and 2 check only 2.
                PaymentOption(it.id, it.name, it.isActive(), it.isDefault(), it.id in ticket.options)
            })
        }

    fun toTicket(tariff: Tariff, options: List<PaymentOption>) = TicketRequest(tariff.id, options.filter { it.isChecked }.map { it.id })
}
