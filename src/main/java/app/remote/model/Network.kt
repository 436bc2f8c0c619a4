/*
 * Plain classes the remote layer parses and sends: session tokens, the code answer, past orders,
 * the payment selection, and service info with its settings.
 */
package app.remote.model

import java.math.BigDecimal

/**
 * Address data from the server is dto.AddressDto; toUiModel maps it with AddressMapper.
 */
typealias AddressNetworkModel = dto.AddressDto

/** The tokens of a verified session. */
class AuthResult(val userId: Long, val accessToken: String, val refreshToken: String)

class CodeDetails(val text: String?)

/** The answer to a code request: the user id and a text to show. */
class CodeResponse(val userId: Long, val details: CodeDetails?)

/** A past order as the server lists it. */
class PaymentOrderRequest(
    val id: Long, val createdAt: Long, val from: String, val to: String?, val cost: BigDecimal?, val status: String
)

/** A payment method: kind, id, name and type. */
class SelectedPayInfo(val kind: String, val id: String?, val name: String, val type: String)

/**
 * Sends the chosen payment together with a hash that may be null.
 */
class ServiceRequest(val payInfo: SelectedPayInfo, val hash: String?)

/**
 * Becomes a PaymentOption through toOptionModel, field for field in the same order.
 */
class OptionNetworkModel(val id: Long, val name: String, val active: Boolean, val default: Boolean)

class TariffNetworkModel(val id: Long, val name: String, val options: List<OptionNetworkModel>) {
    fun id() = id
}

/**
 * available arrives as text, not as a boolean.
 */
class PayDetailsNetworkModel(val available: String, val message: String?)

class ServiceData(val name: String)

class SearchDelaysNetworkModel(val shortQueryDelay: String?, val longQueryDelay: String?)

class GeocoderSettings(val providers: List<String>?)

/**
 * Every field has a default, so settings built without arguments use the osm map provider, mode
 * "service" and coordinates 0,0. toPaymentSettings reads payMode, and toServiceModel reads
 * serviceData.name.
 */
class ServiceSettings(
    val mapProviders: List<String> = listOf("osm"),
    val payDetails: PayDetailsNetworkModel? = null,
    val isActive: Boolean? = null,
    val serviceData: ServiceData? = null,
    val searchDelays: SearchDelaysNetworkModel? = null,
    val geocoder: GeocoderSettings? = null,
    val payMode: String? = null,
    val mode: String = "service",
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
)

/** The service info: status "same" when the client's hash is still current. */
class ServiceNetworkModel(
    val status: String,
    val hash: String?,
    val reference: String,
    val lpType: String,
    val settings: ServiceSettings?,
    val tariffs: List<TariffNetworkModel>?,
)
