/*
 * Helpers shared by the map tests. They start the main activity, navigate its router to a screen,
 * and fetch the shown fragment or the map object. The main looper is idled after each step so that
 * queued work has run before anything is read.
 */
package app.map.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import by.bertel.taxi2266.client.R
import com.gartebex.App
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.gartebex.ui.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import ru.terrakok.cicerone.android.support.SupportAppScreen

/** Opens screen through the app's router in the started app. */
fun openScreen(screen: SupportAppScreen): FragmentActivity {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    (activity.application as App).router.navigateTo(screen)
    // Navigation commits the fragment on the main looper; without idling, screen() would find
    // nothing in the container.
    ShadowLooper.idleMainLooper()
    return activity
}

fun FragmentActivity.screen(): Fragment = supportFragmentManager.findFragmentById(R.id.main_container)!!

/** The Google map stand-in under a SupportMapFragment, asked for the way the app asks. */
fun googleMap(fragment: com.google.android.gms.maps.SupportMapFragment): GoogleMap {
    var map: GoogleMap? = null
    fragment.getMapAsync(object : OnMapReadyCallback {
        override fun onMapReady(googleMap: GoogleMap) {
            map = googleMap
        }
    })
    // The map callback arrives through the main looper, so map stays null until the looper is
    // idled.
    ShadowLooper.idleMainLooper()
    return map!!
}
