package overlay

import base.BaseFragment
import by.bertel.taxi2266.client.R

/** Shown over the map outside the service zone. */
class NoServiceZoneOverlayFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_placeholder
}
