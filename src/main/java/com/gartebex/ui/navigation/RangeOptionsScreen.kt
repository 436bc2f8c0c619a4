/*
 * Opens RangeOptionsFragment without arguments, a new one on each request.
 */
package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import com.gartebex.ui.main.orderOptions.RangeOptionsFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class RangeOptionsScreen : SupportAppScreen() {
    override fun getFragment(): Fragment = RangeOptionsFragment()
}
