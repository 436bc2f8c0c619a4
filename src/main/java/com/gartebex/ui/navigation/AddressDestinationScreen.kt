/*
 * Wraps the geocoding data into a new AddressDestinationFragment each time a fragment is
 * requested.
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.addressDestination.AddressDestinationFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

/** The address search, started from the given screen data. */
class AddressDestinationScreen(private val geocodingScreenData: GeocodingScreenData) : SupportAppScreen() {
    override fun getFragment(): Fragment = AddressDestinationFragment().apply {
        // The data is parcelled under "geocodingScreenData", so the reading side must use that
        // same key.
        arguments = Bundle().apply { putParcelable("geocodingScreenData", geocodingScreenData) }
    }
}
