package app.remote.api

import io.reactivex.rxjava3.core.f_2
import io.reactivex.rxjava3.core.x_2

import java.util.ArrayList

/**
 * Route cost lookup that takes points of any element type, plus a stream of Int status codes.
 */
interface CostCalculator {
    fun calculate(points: ArrayList<*>): x_2<*>
    fun observeStatus(): f_2<Int>
}
