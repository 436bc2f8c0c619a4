/*
 * Declares order-history access: a settable order id, loading one order, listing orders and
 * deleting one.
 */
package app.remote.api

import i5.Order

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface HistoryRepository {
    fun setOrderId(orderId: Long?)
    fun loadOrder(orderId: Long?): Single<*>?
    fun getOrderId(): Long?
    fun getHistory(): Single<List<Order>>
    fun deleteHistoryOrder(orderId: Long): Completable
}
