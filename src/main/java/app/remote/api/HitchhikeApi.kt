/*
 * Declares the hitchhike calls: history and route reads, creating, editing and deleting orders,
 * client, driver and history tickets, and a status flag. Reads emit one value through Single,
 * while edits and deletes only report completion or failure.
 */
package app.remote.api

import g5.HitchhikeOrderRequest

import i5.HitchhikeFilter
import i5.HitchhikeOrder
import i5.HitchhikeAddress
import i5.ClientTicket
import i5.DriverTicket
import i5.HistoryTicket
import i5.HitchhikeOrderResult

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface HitchhikeApi {
    fun getHitchhikeHistory(filter: HitchhikeFilter): Single<List<HitchhikeOrder>>
    /**
     * The pattern goes in as a raw String, and the offset is nullable.
     */
    fun getHitchhikeRoute(pattern: String, offset: Long?): Single<List<HitchhikeAddress>>
    fun createHitchhikeOrder(request: HitchhikeOrderRequest): Single<HitchhikeOrderResult>
    fun deleteHitchhikeHistoryOrder(orderId: Long): Completable
    fun deleteHitchhikeOrder(orderId: Long): Completable
    /**
     * Takes the same request type as creation but returns no result.
     */
    fun editHitchhikeOrder(orderId: Long, body: HitchhikeOrderRequest): Completable
    fun getClientTickets(): Single<List<ClientTicket>>
    fun getDriverTicket(orderId: Long, driverId: Long): Single<DriverTicket>
    /**
     * Both the starting id and the limit may be null.
     */
    fun getHistoryTickets(fromId: Long?, limit: Int?): Single<List<HistoryTicket>>
    fun getHitchhikeStatus(): Single<Boolean>
}
