/*
 * Checks a promo code by wrapping it in a PromoCodeRequest and passing it to the data source.
 */
package app.repository

import app.remote.api.PromoApi
import datasource.GeneralDataSource
import network.PromoCodeRequest

class PromoRepository(private val source: GeneralDataSource) : PromoApi {
  override fun checkPromo(valuePromoCode: String) = source.checkPromoCode(PromoCodeRequest(valuePromoCode))
}
