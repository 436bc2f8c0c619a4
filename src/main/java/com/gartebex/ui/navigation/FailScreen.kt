/*
 * Opens FailFragment with the given FailScreenData parcelled under "failScreenData", building a
 * new fragment each time.
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.fail.FailFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class FailScreen(private val failScreenData: FailScreenData) : SupportAppScreen() {

    override fun getFragment(): Fragment = FailFragment().apply {
        arguments = Bundle().apply { putParcelable("failScreenData", failScreenData) }
    }
}
