/*
 * Passes each destination text typed into the fragment on to the presenter's address search.
 */
package com.gartebex.ui.main.hitchhiking.filterScreen

internal class DestinationPatternListener constructor(private val fragment: HitchhikingFilterFragment) :
    Function1<String, Unit> {
    override fun invoke(destinationPattern: String) {
        fragment.presenter.searchDestinations(destinationPattern)
    }
}
