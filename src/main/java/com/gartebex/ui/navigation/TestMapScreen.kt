/*
 * Opens TestMapFragment without arguments, building a new one on each call.
 */
package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import com.gartebex.ui.main.testMap.TestMapFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class TestMapScreen : SupportAppScreen() {

    override fun getFragment(): Fragment {
        return TestMapFragment()
    }
}
