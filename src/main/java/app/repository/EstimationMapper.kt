/*
 * Converts an estimate response into an Estimation, with one TariffEstimate per response entry.
 */
package app.repository

import mapping.toAmount
import model.Estimation
import model.GeoPoint
import model.TariffEstimate
import network.EstimateResponse

object EstimationMapper : (EstimateResponse) -> Estimation {
  override fun invoke(estimateRes: EstimateResponse): Estimation {
    estimateRes.run {
      return Estimation(
          estimates().map { TariffEstimate(it.tariffId(), it.cost().toAmount(), it.waitTime(), it.costDetails(), it.extras()) },
          route()?.coordinates()?.map { GeoPoint(it[1], it[0]) },
          distance()
      )
    }
  }
}
