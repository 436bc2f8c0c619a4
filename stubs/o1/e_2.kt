/*
 * Stand-in for Google Play services' LocationSettingsRequest and its Builder (mangled o1.e_2 and
 * o1.e_2.a_2): the location requests whose settings are checked.
 */
package o1

import com.google.android.gms.location.LocationRequest

class e_2(val requests: List<LocationRequest>, val alwaysShow: Boolean) {

    class a_2 {
        private val requests = mutableListOf<LocationRequest>()
        private var alwaysShow = false

        /** addLocationRequest */
        fun a(request: LocationRequest): a_2 {
            requests += request
            return this
        }

        /** setAlwaysShow(true) */
        fun c(): a_2 {
            alwaysShow = true
            return this
        }

        /** build */
        fun b() = e_2(requests.toList(), alwaysShow)
    }
}
