/*
 * Fetches the nearest drivers once, as a Single, for a tariff id that may be null.
 */
package app.remote.api

import io.reactivex.rxjava3.core.Single
import model.Driver

interface DriversService {
    fun getNearestDrivers(tariffId: Long?): Single<List<Driver>>
}
