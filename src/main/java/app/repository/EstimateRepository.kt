/*
 * Requests price estimates for a list of tariffs and publishes the selected tariff's wait time to
 * a stream. calculate builds the route from the pickup and destination orders and attaches payment
 * ids only to the selected tariff. It then calls the data source and maps the response through
 * EstimationMapper. After each success, estimatesFlowable emits the wait time, but only if the
 * selected tariff is in the result.
 */
package app.repository

import app.remote.api.CostCalculator
import datasource.GeneralDataSource
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import mapping.toNetworkLocation
import mapping.toRoutePoint
import model.Estimation
import model.PaymentOption
import network.EstimateRequest
import network.NetworkLocation
import network.TariffRequest
import java.util.concurrent.TimeUnit

class EstimateRepository(private val source: GeneralDataSource) : CostCalculator {
  private val estimatesSubject = io.reactivex.rxjava3.subjects.PublishSubject.create<Int>()
  /**
   * LATEST keeps only the newest wait time when a subscriber falls behind.
   */
  override val estimatesFlowable: Flowable<Int> = estimatesSubject.toFlowable(BackpressureStrategy.LATEST)

  override fun calculate(tariffIds: ArrayList<Number>): Single<Estimation> {
    if (tariffIds.isEmpty()) return Single.error(Throwable("no tariffs for estimate"))
    val route = mutableListOf<NetworkLocation>()
    // The pickup, when it has coordinates, is the first route point, and destinations without
    // coordinates are dropped.
    source.getPickupOrder()?.place()?.coordinates()?.toRoutePoint()?.also(route::add)
    route.addAll(source.getDestinationOrders().map { it.place().coordinates() }.mapNotNull { it?.toRoutePoint() })
    val location = source.getCurrentPosition().toNetworkLocation()
    val tariffList = tariffIds.map {
      val tariffId = it.toLong()
      TariffRequest(tariffId, when {
        // Only the selected tariff gets payment ids: those of its options that are active or
        // default.
        tariffId == source.getSelectedTariff()?.id() ->
          source.getSelectedTariff()?.id()?.let { source.getPaymentOptionsByTariff()[it] }
            ?.filter { pm -> pm.isActive() || pm.isDefault() }
            ?.map(PaymentOption::id)
        else -> null
      })
    }
    val estimateReq = EstimateRequest(
        location,
        route,
        tariffList,
        source.getEstimateOptions(),
        source.getPickupOrder()?.orderId()
    )
    return when {
      // If neither the pickup nor any destination has coordinates, the call fails without reaching
      // the source.
      estimateReq.route().isNotEmpty() -> source.getEstimates(estimateReq)
          .delay(100L, TimeUnit.MILLISECONDS)
          .map(EstimationMapper::invoke)
      else -> Single.error(Throwable("Route is empty"))
    }.doOnSuccess {
      // Wait time in minutes: -1 when unknown, 1 when under a minute.
      estimatesSubject.onNext(it.tariffEstimates().firstOrNull {
        // The wait time is divided by 60 to get minutes, so 150 gives 2. Nothing is emitted when
        // the selected tariff is missing from the result.
        it.tariffId() == source.getSelectedTariff()?.id()
      }?.run { waitTime()?.div(60)?.toInt()?.let { minutes -> if (minutes != 0) minutes else 1 } ?: -1 } ?: return@doOnSuccess)
    }
  }
}
