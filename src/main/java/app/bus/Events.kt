/*
 * Event types for the common Rx bus, carrying an updated service or a departure address picked on
 * the map.
 */
package app.bus

import app.domain.model.ServiceModel

typealias RxBusCommon = bus.RxBusCommon

/** The saved payment method was no longer offered and fell back to none. */
class PayMethodResetEvent

class ServiceUpdatedEvent(val service: ServiceModel)

/** The departure address was picked on the map. */
class DepartureAddressSelectedEvent(val address: model.Address)
