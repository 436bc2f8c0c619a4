/*
 * Forwards an address picked from the origin suggestions to the presenter, which stores it and
 * reloads tickets.
 */
package com.gartebex.ui.main.hitchhiking.filterScreen

import i5.HitchhikeAddress

internal class OriginAddressSelectedListener constructor(private val fragment: HitchhikingFilterFragment) :
    Function1<HitchhikeAddress, Unit> {
    override fun invoke(address: HitchhikeAddress) {
        fragment.presenter.setOriginAddress(address)
    }
}
