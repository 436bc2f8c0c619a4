/*
 * Implements OrderRepository over the data source and HiveApi. Tariffs come from the saved
 * service's configuration, orders from the client's saved addresses, and availability from a
 * nearest-driver check per tariff.
 */
package app.domain.usecase

import app.datasource.GeneralDataSource
import app.remote.api.OrderRepository
import com.gartebex.data.network.HiveApi
import e5.OrderRequest
import i5.Order
import i5.Tariff
import i5.TariffOption
import i5.TariffRequest
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import mapper.AddressMapper
import app.mapper.toTariffModel
import mapping.toNetworkLocation

/** Orders and tariffs of the client as the server holds them. */
class MyAddressesUseCase(private val source: GeneralDataSource, private val api: HiveApi) : OrderRepository {
    override fun deleteOrder(orderId: Long): Completable = source.deleteOrder(orderId)

    override fun getTariffs(): Single<List<Tariff>> = Single.fromCallable {
        // Reads the service when subscribed; with no saved service or no tariffs the list is
        // empty.
        source.appConfig().get().tariffs().orEmpty().map { it.toTariffModel(null) }
    }

    override fun getOrders(): Single<List<Order>> =
        source.getOrderAddresses().map { list -> list.map { Order(AddressMapper.toAddress(it.address), it.address.id) } }

    override fun saveOrderRequest(request: OrderRequest): Completable =
        api.createOrder(source.getUserId(), request).ignoreElement()

    /** Tariffs with a car inside the region. */
    override fun getAvailableTariffs(request: TariffRequest): Single<List<TariffOption>> = getTariffs().flatMap { tariffs ->
        val latitude = (request.northeastLatitude + request.southwestLatitude) / 2
        val longitude = (request.northeastLongitude + request.southwestLongitude) / 2
        val centre = android.location.Location("region").apply { this.latitude = latitude; this.longitude = longitude }
        // concat queries the tariffs one after another in list order, so results keep that order,
        // and one failed query fails the whole result.
        Single.concat(tariffs.map { tariff ->
            api.getNearestDrivers(network.NearestDriversRequest(centre.toNetworkLocation(), tariff.id))
                .map { drivers -> if (drivers.isEmpty()) emptyList() else listOf(TariffOption(tariff.id, tariff.name)) }
        }).reduce(emptyList<TariffOption>()) { all, one -> all + one }
    }

    override fun updateTariff(tariff: Tariff): Completable = Completable.fromAction {
        // Matches by id in the current configuration; with no match or no tariffs, the selection
        // becomes null.
        source.setSelectedTariff(source.appConfig().get().tariffs()?.firstOrNull { it.id == tariff.id })
    }
}
