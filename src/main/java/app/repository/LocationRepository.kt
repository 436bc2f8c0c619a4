/*
 * Supplies the device location and a fallback address through GeneralDataSource. lastLocation
 * prefers the cached location written by setLocation, currentLocation prefers the data source's
 * last fix, and both fall back to the data source's default location. getDefaultAddress asks for
 * addresses near lastLocation and, on failure, builds one locally from saved addresses or
 * coordinates.
 */
package app.repository

import android.location.Location
import app.remote.api.LocationContract
import dto.AddressDto
import dto.Coordinates
import errors.findApiException
import errors.isConnectionError
import model.Address
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.Flowable
import data.GeneralDataSource
import geo.LocationInfo
import mapper.AddressMapper
import java.net.ConnectException

class LocationRepository(
    private val generalDataSource: GeneralDataSource
) : LocationContract {

    /**
     * Fetched once at construction, so every getLocationStream call returns this same Flowable.
     */
    private val locationStream: Flowable<LocationInfo> = generalDataSource.getLocationStream()

    override fun lastLocation(): Location = generalDataSource.cachedLocation().get()
        ?: generalDataSource.defaultLocation()

    override fun currentLocation(): Location = generalDataSource.getLastLocation()
        ?: generalDataSource.defaultLocation()

    override fun startLocationUpdates() {
        generalDataSource.startLocationUpdates()
    }

    override fun stopLocationUpdates() {
        generalDataSource.stopLocationUpdates()
    }

    override fun getLocationStream(): Flowable<LocationInfo> = locationStream

    override fun setLocation(location: Location?) {
        generalDataSource.cachedLocation().set(location)
    }

    override fun getDefaultAddress(defaultAddressName: String): Single<Address> {
        // An empty result makes first() throw inside map, and that error reaches the fallback
        // below like any other non-connection failure.
        return generalDataSource.getNearestAddresses(lastLocation())
            .map { nearestAddresses -> AddressMapper.toAddress(nearestAddresses.first()) }
            .onErrorResumeNext { error ->
                if (error.isConnectionError()) {
                    // Throwing here ends the Single with a new ConnectException, dropping the
                    // original error.
                    throw ConnectException()
                }
                val apiException = error.findApiException()
                // A rejection by the server is passed on, other failures fall back to a local address
                if (apiException != null && apiException.code == -41308) {
                    return@onErrorResumeNext Single.error(apiException)
                }
                // Providers are tried in order and the first candidate with a non-empty name wins.
                // "google" uses the first saved address, and every other value uses the
                // coordinate-only default. With no providers, the default is used.
                val providers = generalDataSource.settingsPreference().get().geocoder?.providers
                if (providers != null) {
                    for (provider in providers) {
                        val address = when (provider) {
                            "osm" -> defaultAddress(defaultAddressName)
                            "yandex" -> defaultAddress(defaultAddressName)
                            "google" -> firstSavedAddressOrDefault(defaultAddressName)
                            else -> defaultAddress(defaultAddressName)
                        }
                        if (address.name.isNotEmpty()) {
                            return@onErrorResumeNext Single.just(address)
                        }
                    }
                }
                Single.just(defaultAddress(defaultAddressName))
            }
    }

    override fun getAddressHistory(): List<Address> =
        generalDataSource.getSavedAddresses(lastLocation())

    private fun firstSavedAddressOrDefault(name: String): Address {
        val addresses = getAddressHistory()
        return if (addresses.isNotEmpty()) addresses[0] else defaultAddress(name)
    }

    /**
     * Builds an address carrying only the given name and the coordinates of lastLocation, with an
     * empty list and null for the other fields.
     */
    private fun defaultAddress(name: String): Address {
        val location = lastLocation()
        return AddressMapper.toAddress(
            AddressDto(name, emptyList(), null, Coordinates(location.latitude, location.longitude))
        )
    }
}
