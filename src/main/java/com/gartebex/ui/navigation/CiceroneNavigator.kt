/*
 * Holds no state; each create call returns a new AppNavigator bound to the given activity.
 */
package com.gartebex.ui.navigation

import androidx.fragment.app.FragmentActivity
import com.github.terrakok.cicerone.Navigator
import com.github.terrakok.cicerone.androidx.AppNavigator

object CiceroneNavigator {
    /** Puts each screen's fragment into the container with the given id. */
    fun create(activity: FragmentActivity, containerId: Int): Navigator = AppNavigator(activity, containerId)
}
