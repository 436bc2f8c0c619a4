/*
 * Stand-in for Cicerone 5's SupportAppScreen, which no registry serves: a screen that makes its
 * fragment through getFragment, handed on to the served Cicerone 7 as a FragmentScreen.
 */
package ru.terrakok.cicerone.android.support

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.androidx.FragmentScreen

abstract class SupportAppScreen : FragmentScreen {
    override val screenKey: String get() = javaClass.name

    /**
     * Abstract here, where Cicerone 5's getFragment returns null unless overridden.
     */
    abstract fun getFragment(): Fragment

    override fun createFragment(factory: FragmentFactory) = getFragment()
}
