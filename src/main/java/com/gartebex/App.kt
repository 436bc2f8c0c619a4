package com.gartebex

import android.app.Application
import com.github.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Router

/**
 * Creates the app's shared objects once: the router and its navigator holder.
 */
class App : Application() {
    private val cicerone = Cicerone.create(Router())
    val router get() = cicerone.router
    val navigatorHolder get() = cicerone.getNavigatorHolder()
}
