/*
 * Supplies only its layout resource; everything else is inherited from BaseFragment.
 */
package overlay

import base.BaseFragment
import by.bertel.taxi2266.client.R

/**
 * The dark layer BaseMapFragment lays over the map.
 */
class OverlayFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_overlay
}
