/*
 * Reads and deletes order history through GeneralDataSource and keeps one selected order id in
 * memory for this instance, which setOrderId writes and getOrderId reads.
 */
package app.repository

import app.remote.api.HistoryRepository
import data.GeneralDataSource
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import mapper.AddressMapper
import model.ClientAddress
import model.Order

class OrderHistoryRepository(
    private val generalDataSource: GeneralDataSource
) : HistoryRepository {

    private var selectedOrderId: Long? = null

    override fun setOrderId(orderId: Long?) {
        selectedOrderId = orderId
    }

    override fun getOrderId(): Long? = selectedOrderId

    override fun getHistory(): Single<List<ClientAddress>> {
        return generalDataSource.getOrderAddresses()
            .map { clientAddressList ->
                clientAddressList.map { item -> ClientAddress(address = AddressMapper.toAddress(item.address)) }
            }
    }

    /**
     * Guests get an empty list without the data source being called. Otherwise the result is null
     * whenever getOrder returns null, so callers must check it.
     */
    override fun loadOrder(orderId: Long?): Single<List<Order>>? {
        return if (generalDataSource.isGuest()) {
            Single.just(emptyList())
        } else {
            generalDataSource.getOrder(orderId)?.map { dto -> HistoryListMapper.invoke(dto) }
        }
    }

    override fun deleteHistoryOrder(orderId: Long): Completable {
        return generalDataSource.deleteOrder(orderId)
    }
}
