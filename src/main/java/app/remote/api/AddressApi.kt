/*
 * Loads order addresses either as a Single or through success and error callbacks.
 */
package app.remote.api

import app.domain.model.Order
import io.reactivex.rxjava3.core.Single

interface AddressApi {
    fun getAddressesForOrder(): Single<List<Order>>
    fun observeAddresses(onSuccess: (List<Order>) -> Unit, onError: (Throwable) -> Unit)
}
