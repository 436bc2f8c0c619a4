package com.gartebex.ui.main.hitchhiking.filterScreen

internal class TimeSelectedListener constructor(private val fragment: HitchhikingFilterFragment) :
    Function2<Int, Int, Unit> {
    /**
     * p1 is the hour and p2 is the minute, matching setTime.
     */
    override fun invoke(p1: Int, p2: Int) {
        fragment.presenter.setTime(p1, p2)
    }
}
