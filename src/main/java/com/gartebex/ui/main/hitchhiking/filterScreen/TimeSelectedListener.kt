/*
 * Hands the hour and minute chosen in the fragment's time picker to the presenter.
 */
package com.gartebex.ui.main.hitchhiking.filterScreen

internal class TimeSelectedListener(private val fragment: HitchhikingFilterFragment) :
    Function2<Int, Int, Unit> {
    override fun invoke(hour: Int, minute: Int) {
        fragment.presenter.setTime(hour, minute)
    }
}
