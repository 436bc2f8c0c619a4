/*
 * Fetches nearby drivers as a Single, building the request from the current position and a tariff
 * id. Demo mode and any config mode other than "service" give an empty list without a request. A
 * missing tariff id turns into an error Single rather than a thrown exception, so callers only see
 * failures through the stream.
 */
package app.repository

import app.remote.api.DriversService
import datasource.GeneralDataSource
import io.reactivex.rxjava3.core.Single
import mapping.toGeoPoint
import mapping.toNetworkLocation
import model.Driver
import network.NearestDriversRequest

class DriversRepository(private val source: GeneralDataSource) : DriversService {
    override fun getNearestDrivers(tariffId: Long?): Single<List<Driver>> {
        if (source.isDemoMode()) return Single.just(emptyList())
        // The tariff id falls back in order: the argument, then the selected tariff, then the
        // first configured tariff.
        val driversRequest = try {
            NearestDriversRequest(
                source.getCurrentPosition().toNetworkLocation(),
                tariffId ?: source.getSelectedTariff()?.id() ?: source.appConfig().get().tariffs()
                    ?.firstOrNull()?.id()
                    ?: throw IllegalArgumentException("No Tariff ID present for getNearestDrivers method")
            )
        } catch (e: IllegalArgumentException) {
            return Single.error(e)
        }
        return when (source.appConfig().get().mode()) {
            "service" -> source.getNearestDrivers(driversRequest).map { list ->
                list.map {
                    // The third argument is a random number in [0, 360); only the id and position
                    // come from the response.
                    Driver(
                        it.driverId(),
                        it.position().toGeoPoint(),
                        Math.random() * 360
                    )
                }
            }

            else -> Single.just(emptyList())
        }
    }
}
