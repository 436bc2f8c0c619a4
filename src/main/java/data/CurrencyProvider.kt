/*
 * Passes the service name straight through from the payment repository and keeps no state.
 */
package data

import app.repository.PaymentRepository

/** Gives prices the name of the taxi service they are paid to. */
class CurrencyProvider(private val paymentRepository: PaymentRepository) {
    fun getServiceName(): String = paymentRepository.getServiceName()
}
