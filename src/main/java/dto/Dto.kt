/*
 * Plain server data holders with no logic beyond the ticket's two driver getters. Nullable fields
 * mark values the server may omit, such as an address's id and coordinates or a ticket's contact
 * and car picture.
 */
package dto

import java.math.BigDecimal

class Coordinates(val latitude: Double, val longitude: Double)

/** An address as the server sends it. */
class AddressDto(val name: String, val components: List<String>, val id: Long?, val coordinates: Coordinates?)

class ClientAddressDto(val address: AddressDto)

class CountryInfo(val code: String, val name: String, val phoneCode: String)

/** A new or edited hitchhike ticket. */
class HitchhikeOrderRequest(val originId: Long, val destinationId: Long, val dateTime: Long, val price: BigDecimal, val comment: String?)

class HitchhikeStatusDto(val available: Boolean)

/**
 * The route's two ends use model.GeoPoint, not the Coordinates class above.
 */
class HitchhikeRouteDto(val start: model.GeoPoint, val finish: model.GeoPoint)

class HitchhikeDriverDto(val id: Long, val name: String, val phone: String?, val photo: String?)

/** A ticket as the server sends it, for every ticket list. */
class HitchhikeTicketDto(
    val orderId: Long, val createdAt: Long, val period: String, val price: BigDecimal, val driver: HitchhikeDriverDto,
    val contact: String?, val startDescription: String, val finishDescription: String,
    val route: HitchhikeRouteDto, val carPicture: String?
) {
    /**
     * Recomputed from driver on each read, so they always match it.
     */
    val driverId get() = driver.id
    val driverName get() = driver.name
}

class HitchhikeAddressDto(val title: String, val subtitle: String?, val id: Long)

class CardDto(val id: String, val type: String, val mask: String)
