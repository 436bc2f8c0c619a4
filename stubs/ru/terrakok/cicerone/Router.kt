/*
 * Stand-in for Cicerone 5's Router (ru.terrakok.cicerone), which no registry serves. It keeps the
 * short method names the app calls and hands each command on to the served Cicerone 7 router.
 */
package ru.terrakok.cicerone

import com.github.terrakok.cicerone.Screen

class Router : com.github.terrakok.cicerone.Router() {
    /** Back to the previous screen, or out of the activity from the first one. */
    fun d() = exit()

    /** Forward to a new screen. */
    fun f(screen: Screen) = navigateTo(screen)

    /** Back to the screen in the chain, or to it as the new root when it is not there. */
    fun c(screen: Screen) = backTo(screen)

    /** Replaces the current screen. */
    fun j(screen: Screen) = replaceScreen(screen)
}
