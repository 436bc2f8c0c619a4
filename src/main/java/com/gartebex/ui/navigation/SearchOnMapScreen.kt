/*
 * Opens SearchOnMapFragment with its data parcelled under "searchOnMapScreen", a new fragment each
 * time.
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.searchOnMapScreen.SearchOnMapFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class SearchOnMapScreen(private val data: SearchOnMapScreenData) : SupportAppScreen() {
    override fun getFragment(): Fragment =
        SearchOnMapFragment().apply { arguments = Bundle().apply { putParcelable("searchOnMapScreen", data) } }
}
