/*
 * Base for the app's activities. It sets layoutId as the content in onCreate and attaches the
 * subclass's Cicerone navigator to the app's navigatorHolder only between onResumeFragments and
 * onPause; router commands sent while detached wait for the next attach. Back goes first to the
 * fragment in main_container and otherwise exits through the router.
 */
package base

import android.os.Bundle
import by.bertel.taxi2266.client.R
import com.gartebex.App
import com.github.terrakok.cicerone.Navigator
import moxy.MvpAppCompatActivity

/**
 * Activity base: shows layoutId, attaches the navigator to the app's router while resumed and
 * offers back to the screen in the container first.
 */
abstract class BaseActivity : MvpAppCompatActivity() {

    abstract val navigator: Navigator

    abstract val layoutId: Int

    private val app get() = application as App

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // Attaching here rather than in onResume means fragments are already resumed, so the
        // navigator's fragment transactions run against restored state.
        app.navigatorHolder.setNavigator(navigator)
    }

    override fun onPause() {
        // Detached before super.onPause, so no navigation runs while the activity is pausing.
        app.navigatorHolder.removeNavigator()
        super.onPause()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // An empty container or a fragment that is not a BaseFragment counts as unhandled, so the
        // router exits.
        val screen = supportFragmentManager.findFragmentById(R.id.main_container) as? BaseFragment
        if (screen?.onBackPressed() != true) app.router.exit()
    }
}
