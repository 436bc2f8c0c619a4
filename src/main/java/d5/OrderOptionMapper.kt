package d5

import g5.TicketRequest
import i5.PaymentOption
import i5.Tariff

/** Between a tariff with its options and the ticket (tariff id and checked option ids) of an order. */
object OrderOptionMapper {
    fun fromTicket(ticket: TicketRequest, serviceName: String) =
        Tariff(ticket.tariffId, serviceName, serviceName, ticket.options.map { PaymentOption(it, "", true, false, true) })

    fun toTicket(tariff: Tariff) = TicketRequest(tariff.id, tariff.options.filter { it.isChecked }.map { it.id })
}
