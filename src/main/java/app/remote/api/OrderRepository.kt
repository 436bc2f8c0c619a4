package app.remote.api

import e5.OrderRequest

import i5.Order
import i5.Tariff
import i5.TariffOption
import i5.TariffRequest

import io.reactivex.rxjava3.core.x_2

import m9.RxCompletable

/**
 * Writes return the m9 RxCompletable type, while reads return x_2 lists.
 */
interface OrderRepository {
    fun deleteOrder(orderId: Long): RxCompletable
    fun getTariffs(): x_2<List<Tariff>>
    fun getOrders(): x_2<List<Order>>
    fun saveOrderRequest(request: OrderRequest): RxCompletable
    /**
     * Results depend on the given request, unlike getTariffs, which takes no input.
     */
    fun getAvailableTariffs(request: TariffRequest): x_2<List<TariffOption>>
    fun updateTariff(tariff: Tariff): RxCompletable
}
