/*
 * Supplies only the layout; all behaviour comes from the base overlay fragment it extends.
 */
package overlay

import by.bertel.taxi2266.client.R
import com.gartebex.ui.common.serviceNotSupported.BaseServiceNotSupportedOverlayFragment

/** Shown over the map outside the service zone. */
class NoServiceZoneOverlayFragment : BaseServiceNotSupportedOverlayFragment() {
    override val layoutId = R.layout.fragment_placeholder
}
