/*
 * Checks under Robolectric that the splash presenter keeps the loyalty program and card list it
 * loads, then sends the router a single Back, and that failures are logged through Timber. Router
 * commands and logged throwables are captured into lists wired up when each test instance is
 * built.
 */
package com.gartebex.ui.main.splash

import android.os.Looper.getMainLooper
import com.gartebex.App
import com.github.terrakok.cicerone.Back
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.Navigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class SplashPresenterTest {

    private val app = RuntimeEnvironment.getApplication() as App
    private val commands = mutableListOf<Command>()
    private val logged = mutableListOf<Throwable?>()
    private val presenter = SplashPresenter(app.loyaltyUseCase, app.router)

    init {
        app.navigatorHolder.setNavigator(object : Navigator {
            override fun applyCommands(commands: Array<out Command>) { this@SplashPresenterTest.commands += commands }
        })
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { logged += t }
        })
    }

    /**
     * Timber's trees are process-wide, so without uprooting, every earlier test's tree would keep
     * appending to that test's old list.
     */
    @After
    fun uproot() = Timber.uprootAll()

    @Test
    fun loadKeepsTheProgramAndCardsThenLeavesTheSplash() {
        presenter.load(false)
        // Runs the work queued on the main looper, so the load's results are applied before the
        // assertions.
        shadowOf(getMainLooper()).idle()
        assertEquals(0, presenter.loyaltyProgram!!.points)
        assertEquals(emptyList<Any>(), presenter.cards)
        assertEquals(1, commands.filterIsInstance<Back>().size)
    }

    @Test
    fun programFailureIsLoggedAndListFailureIsLoggedAndLeavesTheSplash() {
        val programError = Exception("program")
        val listError = Exception("cards")
        SplashFailureCallback(presenter, true)(programError)
        shadowOf(getMainLooper()).idle()
        assertNull(presenter.loyaltyProgram)
        // A program failure alone must not leave the splash; only the later card-list failure
        // sends the Back.
        assertEquals(emptyList<Command>(), commands)
        SplashThrowableCallback(presenter)(listError)
        shadowOf(getMainLooper()).idle()
        assertEquals(listOf(programError, listError), logged)
        assertEquals(1, commands.filterIsInstance<Back>().size)
    }
}
