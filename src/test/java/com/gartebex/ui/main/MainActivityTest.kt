/*
 * Drives MainActivity under Robolectric through startup, notification intents, the side menu, the
 * chat banner, and the permission and location-settings callbacks. Each test builds the activity
 * through start or a Robolectric controller, then idles the main looper so that posted work such
 * as router commands and fragment transactions runs before it asserts. The fragment in
 * main_container counts as the current screen, and open pushes a given fragment through the app
 * router to put a known screen there. The controller field always holds the most recently started
 * activity, so lifecycle steps such as recreate or pause act on that one.
 */
package com.gartebex.ui.main

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import android.view.MotionEvent
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.gartebex.ui.main.splash.SplashFragment
import by.bertel.taxi2266.client.R
import com.gartebex.App
import com.gartebex.data.network.HiveServerStandIn
import com.gartebex.ui.main.bonuses.registration.BonusesRegistrationFragment
import com.gartebex.ui.main.chat.ChatFragment
import com.gartebex.ui.main.orderCompletion.OrderCompletionFragment
import com.gartebex.ui.main.orderCreation.OrderCreationMapFragment
import com.gartebex.ui.main.orderProcessing.OrderProcessingFragment
import com.gartebex.ui.main.profileScreen.ProfileFragment
import com.gartebex.ui.scanQrCode.ScanQrCodeActivity
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.location.LocationSettingsStatusCodes
import bonus.BonusPaymentFragment
import app.ui.misc.LocationSettingsFailureListener
import org.junit.After
import utils.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.terrakok.cicerone.android.support.SupportAppScreen

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * A getter rather than a stored value, so each access reads the application Robolectric set up
     * for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App
    /**
     * Kept after start so later steps can drive this same activity's lifecycle: newIntent,
     * recreate, pause, stop and destroy.
     */
    private lateinit var controller: ActivityController<MainActivity>

    private fun start(intent: Intent? = null): MainActivity {
        // setup moves the activity through create, start, resume and visible in one call.
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        // Runs everything posted to the main looper, so router navigation started during startup
        // has committed before the caller looks at the screen.
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get()
    }

    private fun MainActivity.screen(): Fragment? = supportFragmentManager.findFragmentById(R.id.main_container)

    private fun open(activity: MainActivity, fragment: Fragment) {
        // An anonymous screen that hands the router this exact instance, so the assertion below
        // can check identity rather than just the class.
        app.router.navigateTo(object : SupportAppScreen() { override fun getFragment() = fragment })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(fragment, activity.screen())
    }

    /**
     * Every test shares the GoogleApiAvailability singleton, so its result code goes back to 0
     * after each test; otherwise a failing code set by one test would finish the activity in the
     * next.
     */
    @After
    fun resetCheck() = GoogleApiAvailability.getInstance().setResultCode(0)

    @Test
    fun startShowsTheSplashThenTheMainScreenWithTheDrawerLocked() {
        // Only create runs here, so the lifecycle callbacks below are registered before start and
        // resume add the first screens.
        controller = Robolectric.buildActivity(MainActivity::class.java).create()
        val created = mutableListOf<Class<*>>()
        // Passing false watches only this manager's own fragments, not their child fragments.
        controller.get().supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: android.os.Bundle?) { created += f.javaClass }
        }, false)
        val activity = controller.start().resume().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The main map screen is created before the splash, as the order of this list requires;
        // after idling, the map is what remains in the container.
        assertEquals(listOf(OrderCreationMapFragment::class.java, SplashFragment::class.java), created)
        assertTrue(activity.screen() is OrderCreationMapFragment)
        val drawer = activity.findViewById<DrawerLayout>(R.id.activityMainDrawerLayout)
        // On start the drawer cannot be swiped open; setDrawerEnabled(true) unlocks it before the
        // programmatic open below.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(android.view.Gravity.START))
        // The app's data source is active while the activity lives and inactive once it is
        // destroyed.
        assertTrue(app.dataSource.isActive())
        activity.setDrawerEnabled(true)
        drawer.openDrawer(android.view.Gravity.START, false)
        assertTrue(activity.isDrawerOpen())
        activity.closeDrawer()
        controller.pause().stop().destroy()
        assertFalse(app.dataSource.isActive())
    }

    @Test
    fun failingPlayServicesCheckFinishesWithAToastAndADialogOnlyForItsCodes() {
        // With code 2 the activity finishes, toasts the restart message and shows the Play
        // services dialog.
        GoogleApiAvailability.getInstance().setResultCode(2)
        assertTrue(start().isFinishing)
        assertEquals(activityString(R.string.info_restart), ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Clears the dialog from the first run, so the null check below sees only what the second
        // start produced.
        ShadowDialog.reset()
        // Code 5 also finishes the activity, but no dialog appears for it.
        GoogleApiAvailability.getInstance().setResultCode(5)
        assertTrue(start().isFinishing)
        assertNull(ShadowDialog.getLatestDialog())
    }

    private fun activityString(id: Int) = app.getString(id)

    /**
     * A null kind builds a bare intent; any other kind also carries an orderId extra of the string
     * 42, which the chat case reads back as the Long 42.
     */
    private fun intent(kind: String?) = Intent(app, MainActivity::class.java).apply {
        kind?.let { putExtra("kind", it); putExtra("orderId", "42") }
    }

    @Test
    fun notificationKindsOpenTheirScreens() {
        assertTrue(start(intent("order-assigned")).screen() is OrderProcessingFragment)
        assertTrue(start(intent("order-completed")).screen() is OrderCompletionFragment)
        assertTrue(start(intent("order-bonus")).screen() is BonusPaymentFragment)
        // A kind the activity does not handle falls back to the order creation map.
        assertTrue(start(intent("something-else")).screen() is OrderCreationMapFragment)
        val activity = start(intent("chat-join-request").putExtra("location", "here"))
        assertTrue(activity.screen() is ChatFragment)
        // The presenter stores the join request as the parsed order id paired with the location
        // extra.
        assertEquals(42L to "here", activity.presenter.chatJoinRequest)
        assertEquals(42L, activity.screen()!!.requireArguments().getLong("orderId"))
        // A plain Fragment pushed by the router; after recreate only its class can be compared,
        // because fragment restoration builds a new instance.
        val next = androidx.fragment.app.Fragment()
        open(activity, next)
        // Recreation brings back the last routed screen from saved state instead of returning to
        // the chat screen the intent asked for.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(next.javaClass, controller.get().screen()!!.javaClass)
    }

    @Test
    fun newIntentReroutesOnlyWithExtras() {
        val activity = start()
        // An intent without kind extras leaves the current screen unchanged.
        controller.newIntent(Intent(app, MainActivity::class.java))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.screen() is OrderCreationMapFragment)
        // With extras, the running activity applies the same routing as at startup.
        controller.newIntent(intent("order-completed"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.screen() is OrderCompletionFragment)
    }

    private fun callDispatcher(activity: MainActivity): String {
        // Taps the side-menu item, confirms the dialog and idles so the request and its reply are
        // handled, then returns the snackbar text that reports the outcome.
        activity.findViewById<TextView>(R.id.slidingMenuCallDispatcherTextView).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialogDefaultBuilderYes).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val snackbar = activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        return snackbar.text.toString()
    }

    @Test
    fun callDispatcherReportsSuccessOrTheServersError() {
        val server = app.server as HiveServerStandIn
        // Seeds user 7 on the server and makes it the signed-in id, so the call-back request can
        // find that user's phone.
        server.users[7] = HiveServerStandIn.User(7, "+375291112233")
        app.dataSource.setUserId(7)
        val activity = start()
        assertEquals(activityString(R.string.sliding_menu_call_dispatcher_request_success), callDispatcher(activity))
        // The server records exactly one call-back request carrying the user's phone.
        assertEquals(listOf("+375291112233"), server.callBackRequests)
        // User 8 was never seeded, so the server fails the request and the snackbar shows the
        // error string.
        app.dataSource.setUserId(8)
        assertEquals(activityString(R.string.sliding_menu_call_dispatcher_error), callDispatcher(activity))
    }

    @Test
    fun callPhoneOffersTheDialer() {
        val activity = start()
        activity.callPhone("+375")
        // The activity starts a chooser rather than the dialer itself; the dial intent sits inside
        // it as EXTRA_INTENT, with a tel: URI built from the number.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val dial = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+375", dial.dataString)
    }

    @Test
    fun chatBannerShowsOnAJoinRequestOpensTheChatOnTapAndSlidesOutOnSwipe() {
        val activity = start()
        val banner = activity.findViewById<android.view.View>(R.id.activityMainChatMessageView)
        // A join request for order 5 with no location slides the banner down to translationY 0.
        activity.presenter.onChatJoinRequest(5, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0f, banner.translationY)
        // A left swipe resets any horizontal offset and slides the banner back up by 250 dp.
        activity.onSwipeLeft()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0f, banner.translationX)
        assertEquals(activity.resources.dp(-250F), banner.translationY)
        // A down and an up at the same point 50 ms apart count as a tap on the banner; idling for
        // a second lets the animation and navigation finish, leaving the chat screen shown.
        val down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0)
        banner.dispatchTouchEvent(down)
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertTrue(activity.screen() is ChatFragment)
    }

    @Test
    fun locationPermissionGrantStartsUpdatesOrAsksForSettings() {
        val activity = start()
        val locationManager = shadowOf(app.getSystemService(LocationManager::class.java))
        // Permission and an enabled GPS provider are both in place before the result arrives, so
        // request code 1001 with a grant starts location updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        activity.onRequestPermissionsResult(1001, arrayOf(), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(locationManager.getRequestLocationUpdateListeners().isNotEmpty())
        // Stopping the activity removes every update listener it registered.
        controller.pause().stop()
        assertTrue(locationManager.getRequestLocationUpdateListeners().isEmpty())
        controller.start().resume()
        // With location switched off, the same grant opens the system location settings for result
        // under request code 1 instead of starting updates.
        locationManager.setLocationEnabled(false)
        activity.onRequestPermissionsResult(1001, arrayOf(), intArrayOf(PackageManager.PERMISSION_GRANTED))
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.action)
        assertEquals(1, settings.requestCode)
        // The result comes back while the activity is stopped, and RESULT_OK still registers
        // updates.
        controller.pause().stop()
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null)
        assertTrue(locationManager.getRequestLocationUpdateListeners().isNotEmpty())
    }

    @Test
    fun locationPermissionIsAskedWhenTheMainScreenOpensThenOnRationaleThenAppSettingsDialog() {
        val activity = start()
        // Opening the main screen asks for location permission on its own, under request code
        // 1001.
        val first = shadowOf(activity).lastRequestedPermission
        assertEquals(1001, first.requestCode)
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true)
        // When the rationale should be shown, requestLocationPermissions(true) asks the system
        // again, so a new request replaces the first.
        activity.requestLocationPermissions(true)
        assertNotSame(first, shadowOf(activity).lastRequestedPermission)
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, false)
        // Without a rationale the activity shows its own dialog, whose confirm button opens the
        // app details settings.
        activity.requestLocationPermissions(true)
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialogDefaultBuilderYes).performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        ShadowDialog.reset()
        // Once the permission is held, a fresh start shows no dialog.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        start()
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun settingsFailureWithoutResolutionToasts() {
        // A settings failure whose status code has no resolution ends in a toast of the
        // exception's message.
        LocationSettingsFailureListener(start()).onFailure(ApiException(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE, "unavailable"))
        assertEquals("unavailable", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun scannerPermissionStartsTheScannerFromBonusRegistrationElseToasts() {
        val activity = start()
        // Request code 6 with no grant in the results toasts the permission error.
        activity.onRequestPermissionsResult(6, arrayOf(), intArrayOf())
        assertEquals(activityString(R.string.profile_return_permission_error_message), ShadowToast.getTextOfLatestToast())
        open(activity, BonusesRegistrationFragment())
        // Granted while bonus registration is the current screen, the same code starts
        // ScanQrCodeActivity for result.
        activity.onRequestPermissionsResult(6, arrayOf(), intArrayOf(PackageManager.PERMISSION_GRANTED))
        val scanner = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ScanQrCodeActivity::class.java.name, scanner.intent.component?.className)
    }

    @Test
    fun profilePermissionResultReachesTheVisibleProfile() {
        val activity = start()
        open(activity, ProfileFragment())
        // Request code 5 is passed on to the visible profile screen, which opens a content picker
        // for result even on a denial.
        activity.onRequestPermissionsResult(5, arrayOf(), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).nextStartedActivityForResult.intent.action)
    }
}
