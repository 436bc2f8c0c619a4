/*
 * Adapts hitchhike calls on GeneralDataSource to the HitchhikeApi models: read methods copy each
 * returned DTO, or each item of a returned list, field by field into a model object, keeping list
 * order and length. Delete and edit calls hand back the data source's Completable untouched. No
 * state is kept between calls.
 */
package app.repository

import dto.HitchhikeOrderRequest
import model.DriverTicket
import model.HitchhikeFilter
import model.HitchhikeOrder
import model.HitchhikeOrderResult
import model.HitchhikeRoute
import model.HitchhikerAddress
import model.TicketDriver
import model.TicketDetails
import model.ClientTicket
import model.HistoryTicket
import data.GeneralDataSource
import app.remote.api.HitchhikeApi
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

class HitchhikeRepository(
    private val generalDataSource: GeneralDataSource
) : HitchhikeApi {

    /**
     * Emits only the available flag of the status response; errors pass through unchanged.
     */
    override fun getHitchhikeStatus(): Single<Boolean> =
        generalDataSource.getHitchhikeStatus().map { it.available }

    /**
     * Each driver ticket becomes a HitchhikeOrder whose route start and finish are rebuilt as a
     * HitchhikeRoute; an empty list maps to an empty list.
     */
    override fun getHitchhikeHistory(
        requestDriversTicketsParams: HitchhikeFilter
    ): Single<List<HitchhikeOrder>> =
        generalDataSource.getDriversTickets(requestDriversTicketsParams).map { list ->
            list.map { dto ->
                val route = dto.route
                // Arguments follow the HitchhikeOrder constructor's positional order, so
                // reordering its parameters would silently swap same-typed fields such as the two
                // descriptions.
                HitchhikeOrder(
                    dto.orderId,
                    dto.driverId,
                    dto.driverName,
                    dto.startDescription,
                    dto.finishDescription,
                    dto.price,
                    HitchhikeRoute(route.start, route.finish),
                    dto.carPicture
                )
            }
        }

    /**
     * Same field copy as getHistoryTickets except that no createdAt is carried.
     */
    override fun getClientTickets(): Single<List<ClientTicket>> =
        generalDataSource.getClientTickets().map { list ->
            list.map { dto ->
                ClientTicket(
                    dto.orderId,
                    dto.period,
                    dto.price,
                    dto.driverId,
                    dto.driverName,
                    dto.contact,
                    dto.startDescription,
                    dto.finishDescription,
                    dto.carPicture
                )
            }
        }

    /**
     * fromId and limit are forwarded unchanged, null included.
     */
    override fun getHistoryTickets(fromId: Long?, limit: Int?): Single<List<HistoryTicket>> =
        generalDataSource.getHistoryTickets(fromId, limit).map { list ->
            list.map { dto ->
                HistoryTicket(
                    dto.orderId,
                    dto.createdAt,
                    dto.period,
                    dto.price,
                    dto.driverId,
                    dto.driverName,
                    dto.contact,
                    dto.startDescription,
                    dto.finishDescription,
                    dto.carPicture
                )
            }
        }

    /**
     * Nested driver data becomes a TicketDriver of name, phone and photo, and the order id is
     * turned into text for TicketDetails, so order 42 gives "42".
     */
    override fun getDriverTicket(orderId: Long, driverId: Long): Single<DriverTicket> =
        generalDataSource.getDriverTicket(driverId, orderId).map { dto ->
            val driver = dto.driver
            val route = dto.route
            DriverTicket(
                TicketDriver(driver.name, driver.phone, driver.photo),
                dto.period,
                dto.startDescription,
                dto.finishDescription,
                dto.price,
                dto.contact,
                HitchhikeRoute(route.start, route.finish),
                dto.carPicture,
                TicketDetails(dto.orderId.toString())
            )
        }

    /**
     * pattern and offset are forwarded unchanged, null offset included.
     */
    override fun getHitchhikeRoute(
        pattern: String,
        offset: Long?
    ): Single<List<HitchhikerAddress>> =
        generalDataSource.getHitchhikeRoute(pattern, offset).map { hitchHikerAddresses ->
            hitchHikerAddresses.map { HitchhikerAddress(it.title, it.subtitle, it.id) }
        }

    /**
     * The response content is discarded: each success yields a new empty HitchhikeOrderResult, so
     * callers learn only that creation succeeded.
     */
    override fun createHitchhikeOrder(requestData: HitchhikeOrderRequest): Single<HitchhikeOrderResult> =
        generalDataSource.createHitchhikeOrder(requestData).map { HitchhikeOrderResult() }

    override fun deleteHitchhikeOrder(orderId: Long): Completable =
        generalDataSource.deleteHitchhikeOrder(orderId)

    override fun deleteHitchhikeHistoryOrder(orderId: Long): Completable =
        generalDataSource.deleteHitchhikeHistoryOrder(orderId)

    override fun editHitchhikeOrder(
        orderId: Long,
        requestData: HitchhikeOrderRequest
    ): Completable =
        generalDataSource.editHitchhikeOrder(orderId, requestData)
}
