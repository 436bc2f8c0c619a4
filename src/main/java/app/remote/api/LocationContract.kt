/*
 * Location contract: the last and current fixes, starting and stopping updates, a Flowable stream
 * of LocationInfo, setting a location that may be null, a default address by name, and the address
 * history.
 */
package app.remote.api

import android.location.Location
import geo.LocationInfo
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import model.Address

interface LocationContract {
    fun lastLocation(): Location
    fun currentLocation(): Location
    fun startLocationUpdates()
    fun stopLocationUpdates()
    fun getLocationStream(): Flowable<LocationInfo>
    fun setLocation(location: Location?)
    fun getDefaultAddress(defaultAddressName: String): Single<Address>
    fun getAddressHistory(): List<Address>
}
