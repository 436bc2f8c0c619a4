/*
 * Makes models.TicketTime usable here as TicketsTime. Both names refer to one class.
 */
package i5

typealias TicketsTime = models.TicketTime
