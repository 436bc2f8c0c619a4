/*
 * Declares one call checking a promo code, emitting its PromoInfo.
 */
package app.remote.api

import i5.PromoInfo

import io.reactivex.rxjava3.core.Single

interface PromoApi {
    fun checkPromo(code: String): Single<PromoInfo>
}
