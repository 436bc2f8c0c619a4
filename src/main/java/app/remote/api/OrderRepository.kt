/*
 * Declares order and tariff storage: tariffs, orders and the tariff options for a request are
 * read, while deletes, tariff updates and saved order requests are writes.
 */
package app.remote.api

import e5.OrderRequest

import i5.Order
import i5.Tariff
import i5.TariffOption
import i5.TariffRequest

import io.reactivex.rxjava3.core.Single

import io.reactivex.rxjava3.core.Completable

/**
 * Writes return Completable, while reads return Single lists.
 */
interface OrderRepository {
    fun deleteOrder(orderId: Long): Completable
    fun getTariffs(): Single<List<Tariff>>
    fun getOrders(): Single<List<Order>>
    fun saveOrderRequest(request: OrderRequest): Completable
    fun getAvailableTariffs(request: TariffRequest): Single<List<TariffOption>>
    fun updateTariff(tariff: Tariff): Completable
}
