/*
 * Declares every server call the app makes. Calls that return a value give an RxJava Single, and
 * calls that only succeed or fail give a Completable. App hands one implementation to
 * GeneralDataSource, OrderProcessingUseCase and MyAddressesUseCase. Most calls identify the client
 * by a Long userId or an order by a Long orderId. Cards are the exception: they are deleted by a
 * String id.
 */
package com.gartebex.data.network

import app.remote.model.AuthResult
import app.remote.model.CodeResponse
import app.remote.model.PaymentOrderRequest
import app.remote.model.SelectedPayInfo
import app.remote.model.ServiceNetworkModel
import app.remote.model.ServiceRequest
import dto.AddressDto
import dto.CardDto
import dto.ClientAddressDto
import dto.CountryInfo
import dto.HitchhikeAddressDto
import dto.HitchhikeOrderRequest
import dto.HitchhikeStatusDto
import dto.HitchhikeTicketDto
import g5.PaymentChangeRequest
import g5.TariffChangeRequest
import i5.PromoInfo
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import model.ChatMessage
import model.HitchhikeFilter
import model.OrderInfo
import network.DriverLocation
import network.DriverPosition
import network.EstimateRequest
import network.EstimateResponse
import network.NearestDriversRequest
import network.PromoCodeRequest
import order.OrderRequest
import java.math.BigDecimal

/** The taxi service's server as the app calls it; failures are HiveApiException with the server's code. */
interface HiveApi {
    /**
     * The search position is nullable, so a search can be made without one; the nearest-address
     * lookup always needs a position.
     */
    fun searchAddresses(query: String, latitude: Double?, longitude: Double?): Single<List<AddressDto>>
    fun getNearestAddresses(latitude: Double, longitude: Double): Single<List<AddressDto>>
    fun getClientAddresses(userId: Long): Single<List<ClientAddressDto>>
    /**
     * requestCode and verifyCode answer with a CodeResponse and an AuthResult. The session, token
     * and phone calls that follow report only completion or an error. phone and country may be
     * null in requestCode.
     */
    fun requestCode(phone: String?, country: String?): Single<CodeResponse>
    fun verifyCode(userId: Long, code: String): Single<AuthResult>
    fun syncSession(userId: Long): Completable
    fun refreshSession(userId: Long): Completable
    fun confirmToken(token: String, userId: Long): Completable
    fun checkPhone(userId: Long, phone: String?): Completable
    fun getCountries(): Single<List<CountryInfo>>
    fun sendPhone(userId: Long, phone: String): Completable
    fun sendToken(userId: Long, token: String): Completable
    fun getServerTime(): Single<String>
    /**
     * This gives a list of Long values rather than order records; getOrderInfo takes a single Long
     * and returns an OrderInfo.
     */
    fun getActiveOrders(userId: Long): Single<List<Long>>
    fun getPayMethods(userId: Long): Single<List<SelectedPayInfo>>
    fun getServiceInfo(request: ServiceRequest): Single<ServiceNetworkModel>
    fun updateTimestamp(userId: Long, value: Long): Completable
    fun getNearestDrivers(request: NearestDriversRequest): Single<List<DriverPosition>>
    fun getEstimates(request: EstimateRequest): Single<EstimateResponse>
    fun getDriverLocation(orderId: Long): Single<DriverLocation>
    /**
     * orderId is optional here, unlike in the per-order calls below.
     */
    fun getOrders(userId: Long, orderId: Long?): Single<List<PaymentOrderRequest>>
    fun deleteOrder(userId: Long, orderId: Long): Completable
    fun createOrder(userId: Long, request: OrderRequest): Single<Long>
    fun getOrderInfo(orderId: Long): Single<OrderInfo>
    /**
     * Option, payment and rating changes answer with a Boolean. setPrice and setComment only
     * complete.
     */
    fun setOrderOptions(orderId: Long, request: TariffChangeRequest): Single<Boolean>
    fun cancelOrder(orderId: Long): Completable
    fun finishOrder(orderId: Long): Completable
    fun rateDriver(orderId: Long, score: Int): Single<Boolean>
    fun setPaymentOption(orderId: Long, request: PaymentChangeRequest): Single<Boolean>
    fun setPrice(orderId: Long, price: BigDecimal): Completable
    fun setComment(orderId: Long, comment: String): Completable
    fun getOrderDrivers(orderId: Long): Single<List<Long>>
    /**
     * The hitchhike calls. Tickets are listed by filter, by client or from history; in
     * getHistoryTickets both fromId and limit are optional.
     */
    fun getHitchhikeStatus(): Single<HitchhikeStatusDto>
    fun getDriversTickets(filter: HitchhikeFilter): Single<List<HitchhikeTicketDto>>
    fun getClientTickets(userId: Long): Single<List<HitchhikeTicketDto>>
    fun getHistoryTickets(userId: Long, fromId: Long?, limit: Int?): Single<List<HitchhikeTicketDto>>
    fun getDriverTicket(driverId: Long, orderId: Long): Single<HitchhikeTicketDto>
    fun getHitchhikeRoute(pattern: String, offset: Long?): Single<List<HitchhikeAddressDto>>
    fun createHitchhikeOrder(userId: Long, request: HitchhikeOrderRequest): Single<Long>
    fun deleteHitchhikeOrder(userId: Long, orderId: Long): Completable
    fun deleteHitchhikeHistoryOrder(userId: Long, orderId: Long): Completable
    fun editHitchhikeOrder(userId: Long, orderId: Long, request: HitchhikeOrderRequest): Completable
    fun getCards(userId: Long): Single<List<CardDto>>
    /**
     * The client token may be null. The card id is a String, unlike the Long ids used elsewhere.
     */
    fun addCard(userId: Long, clientToken: String?): Completable
    fun deleteCard(userId: Long, id: String): Completable
    fun checkPromoCode(userId: Long, request: PromoCodeRequest): Single<PromoInfo>
    fun callDispatcher(userId: Long): Completable
    fun getChatMessages(orderId: Long): Single<List<ChatMessage>>
}
