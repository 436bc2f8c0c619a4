package app.remote.api

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single

import java.util.ArrayList

/**
 * Route cost lookup that takes tariff ids as numbers, plus a stream of Int status codes.
 */
interface CostCalculator {
    fun calculate(points: ArrayList<Number>): Single<*>
    val estimatesFlowable: Flowable<Int>
}
