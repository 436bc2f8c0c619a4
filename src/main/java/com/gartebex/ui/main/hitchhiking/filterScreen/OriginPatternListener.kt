/*
 * Passes each origin text typed into the fragment on to the presenter's address search.
 */
package com.gartebex.ui.main.hitchhiking.filterScreen

internal class OriginPatternListener constructor(private val fragment: HitchhikingFilterFragment) :
    Function1<String, Unit> {
    override fun invoke(originPattern: String) {
        fragment.presenter.searchOrigins(originPattern)
    }
}
