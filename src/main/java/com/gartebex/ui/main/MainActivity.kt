/*
 * Hosts the main screen: a drawer menu, a fragment container driven by the Cicerone navigator, and
 * a chat banner that slides in from the top and can be tapped or swiped away. Most actions go to
 * MainPresenter, which calls back through MainView methods such as showCallDispatcherDialog or
 * callPhone. Launch and notification intents are routed by their "kind" extra to order, chat or
 * bonus screens. Location work follows the lifecycle: permission requests and a settings check
 * feed back through onRequestPermissionsResult and onActivityResult, and updates run from onStart
 * to onStop.
 */
package com.gartebex.ui.main

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.GestureDetector
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.edit
import androidx.core.net.toUri
import androidx.drawerlayout.widget.DrawerLayout
import base.BaseActivity
import by.bertel.taxi2266.client.R
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.internal.TaskApiCall
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsCheck
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.SettingsClient
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.FirebaseApp
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.gartebex.ui.main.bonuses.registration.BonusesRegistrationFragment
import com.gartebex.ui.main.profileScreen.ProfileFragment
import com.gartebex.ui.navigation.CiceroneNavigator
import com.gartebex.ui.scanQrCode.ScanQrCodeActivity
import main.MainView
import app.ui.misc.DialogBuilder
import app.ui.misc.LocationSettingsFailureListener
import app.ui.misc.SwipeGestureHandler
import app.ui.misc.WrappedDialog
import moxy.presenter.InjectPresenter
import utils.dp
import utils.showSnackbar

class MainActivity : BaseActivity(), MainView, SwipeGestureHandler.SwipeListener {

    /**
     * Screens opened through the presenter's router are placed into the main_container view.
     */
    override val navigator = CiceroneNavigator.create(this, R.id.main_container)

    /**
     * Assigned by MainActivity$$PresentersBinder.bind; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    @InjectPresenter
    lateinit var presenter: MainPresenter

    override val layoutId = R.layout.activity_main

    /**
     * Kept so a reopened dialog can replace the old one and both dialogs can be dismissed in
     * onDestroy.
     */
    private var callDispatcherDialog: WrappedDialog? = null
    private var locationDialog: WrappedDialog? = null

    override fun isDrawerOpen() = findViewById<DrawerLayout>(R.id.activityMainDrawerLayout).isDrawerOpen(Gravity.START)

    override fun closeDrawer() {
        findViewById<DrawerLayout>(R.id.activityMainDrawerLayout).closeDrawer(Gravity.START)
    }

    /**
     * ACTION_DIAL only opens a dialer with the number filled in; the chooser lets the user pick
     * which app handles it.
     */
    override fun callPhone(inputPhone: String) {
        startActivity(
            Intent.createChooser(
                Intent(Intent.ACTION_DIAL, Uri.parse("tel:$inputPhone")),
                getString(R.string.call)
            )
        )
    }

    override fun showCallDispatcherDialog() {
        // Dismissing any earlier instance keeps at most one dispatcher dialog on screen when this
        // is called twice.
        callDispatcherDialog?.dismiss()
        callDispatcherDialog = DialogBuilder(this).apply {
            setTitle(getString(R.string.sliding_menu_call_dispatcher_title))
            setMessage(getString(R.string.sliding_menu_call_dispatcher_dialog_message))
            setNoText(getString(R.string.no))
            setYesText(getString(R.string.yes))
            // Only the Yes button reaches the presenter's dispatcher call.
            setYesListener { presenter.callDispatcher() }
        }.build()
        callDispatcherDialog?.show()
    }

    override fun showCallDispatcherError() {
        // The snackbar is anchored to the menu's call-dispatcher item, so that view must exist in
        // the current layout.
        findViewById<TextView>(R.id.slidingMenuCallDispatcherTextView).
            showSnackbar(resources.getString(R.string.sliding_menu_call_dispatcher_error), Snackbar.LENGTH_SHORT)
    }

    override fun showCallDispatcherSuccess() {
        findViewById<TextView>(R.id.slidingMenuCallDispatcherTextView).
            showSnackbar(resources.getString(R.string.sliding_menu_call_dispatcher_request_success), Snackbar.LENGTH_SHORT)
    }

    fun dismissCallDispatcherDialog() {
        callDispatcherDialog?.dismiss()
    }

    override fun showChatMessage() {
        findViewById<ConstraintLayout>(R.id.activityMainChatMessageView).run {
            // Translation 0 is the banner's visible resting place; hideChatMessage moves it 250dp
            // up, out of view.
            animate().translationY(0F)
        }
    }

    override fun hideChatMessage() {
        findViewById<ConstraintLayout>(R.id.activityMainChatMessageView).run {
            animate().translationY(resources.dp(-250F))
        }
    }

    /**
     * Runs after a swipe animation ends: the banner goes back to x=0 but stays 250dp up, so it
     * shows again only when showChatMessage animates it down.
     */
    private fun resetChatMessagePosition() {
        findViewById<ConstraintLayout>(R.id.activityMainChatMessageView).run {
            translationX = 0F
            translationY = resources.dp(-250F)
        }
    }

    /**
     * Picks the screen from the "kind" extra. A missing orderId becomes 0, so an order
     * notification without one calls openOrder(0); a non-numeric orderId makes toLong throw
     * NumberFormatException. No extras, or an unknown kind, fall back to the main screen.
     */
    private fun handleNotificationIntent(intent: Intent) {
        val extras = intent.extras
        if (extras == null) {
            presenter.showMainScreen()
        } else {
            when (extras.getString("kind")) {
                "chat-join-request" -> {
                    val orderId = extras.getString("orderId")?.toLong() ?: 0L
                    val location = extras.getString("location")
                    // The join request reaches the presenter before the chat itself is opened.
                    presenter.onChatJoinRequest(orderId, location)
                    presenter.openChat(orderId)
                }

                "order-created", "order-assigned", "order-unassigned", "order-arrived" -> {
                    val orderId = extras.getString("orderId")?.toLong() ?: 0L
                    presenter.openOrder(orderId)
                }

                "order-completed" -> {
                    val orderId = extras.getString("orderId")?.toLong() ?: 0L
                    presenter.openCompletedOrder(orderId)
                }

                "order-bonus-deposit", "order-bonus", "order-bonus-withdrawal" -> {
                    val orderId = extras.getString("orderId")?.toLong() ?: 0L
                    presenter.openOrderBonus(orderId)
                }

                else -> presenter.showMainScreen()
            }
        }
    }

    /**
     * A tap on the banner counts as opening the chat message.
     */
    override fun onTap() {
        presenter.onChatMessageClick()
    }

    override fun onSwipeLeft() {
        findViewById<ConstraintLayout>(R.id.activityMainChatMessageView).run {
            // Slides the banner 500dp toward positive x, then puts it back at its hidden start
            // position.
            animate().translationX(resources.dp(500F)).withEndAction { resetChatMessagePosition() }
        }
    }

    override fun onSwipeRight() {
        findViewById<ConstraintLayout>(R.id.activityMainChatMessageView).run {
            animate().translationX(resources.dp(-500F)).withEndAction { resetChatMessagePosition() }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 1 is handled here, and only RESULT_OK restarts location updates; other
        // request codes go to super.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                presenter.startLocationUpdates()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Any nonzero result closes the activity with a restart toast; codes 1, 2, 3 and 9 show
        // the library's error dialog first. The early return skips the rest of setup, so the
        // presenter never gets onActivityCreated.
        val resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
        if (resultCode != 0) {
            if (resultCode == 1
                || resultCode == 2
                || resultCode == 3
                || resultCode == 9)
                GoogleApiAvailability.getInstance().getErrorDialog(this, resultCode, 9000, null)?.show()
            Toast.makeText(
                applicationContext,
                R.string.info_restart,
                Toast.LENGTH_LONG
            ).show()
            finish()
            return
        }

        // The drawer starts locked closed; setDrawerEnabled(true) unlocks it.
        setDrawerEnabled(false)
        findViewById<ConstraintLayout>(R.id.activityMainChatMessageView).run {
            val detector = GestureDetector(context, SwipeGestureHandler(this@MainActivity))
            // Returning true consumes every touch so the detector sees the whole gesture from down
            // to up.
            setOnTouchListener { _, event ->
                detector.onTouchEvent(event)
                true
            }
        }

        // Cold start routes the launch intent. Later notifications arrive through onNewIntent, and a
        // recreated activity keeps its restored screens.
        if (savedInstanceState == null) {
            if (intent != null)
                handleNotificationIntent(intent)
            else
                presenter.showMainScreen()
        }
        // Called on every creation, including recreation after a configuration change.
        presenter.onActivityCreated()
    }

    override fun onDestroy() {
        super.onDestroy()
        callDispatcherDialog?.dismiss()
        locationDialog?.dismiss()
        // A configuration change recreates the activity but keeps the Moxy presenter, so only a
        // real finish tells the presenter the activity is gone.
        if (!isChangingConfigurations)
            presenter.onActivityFinished()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only intents carrying extras are routed; one without them leaves the current screen as
        // it is.
        if (intent?.extras != null) handleNotificationIntent(intent)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // location permissions
            1001 -> if (grantResults.toList().none { it == PackageManager.PERMISSION_DENIED }) {
                if (presenter.isLocationEnabled()) {
                    presenter.startLocationUpdates()
                } else {
                    requestLocationSettings()
                }
            }
            // permission needed to scan a QR code on the bonuses registration screen
            6 -> {
                if (grantResults.isNotEmpty()
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only a visible BonusesRegistrationFragment launches the scanner, and the
                    // scan result returns to that fragment under code 1004.
                    supportFragmentManager.fragments.forEach {
                        if (it is BonusesRegistrationFragment && it.isVisible) {
                            it.startActivityForResult(Intent(/* packageContext = */ it.activity,
                                /* cls = */ ScanQrCodeActivity::class.java), 1004)
                        }
                    }
                } else {
                    Toast.makeText(this, R.string.profile_return_permission_error_message, Toast.LENGTH_SHORT).show()
                }
            }
            // permission requested from the profile screen
            5 -> {
                // Forwards to a visible ProfileFragment regardless of the grant results.
                supportFragmentManager.fragments.forEach {
                    if (it is ProfileFragment && it.isVisible) {
                        it.onPermissionsResult()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reads any dynamic link carried by the current intent; both listeners are bound to this
        // activity's lifecycle and ignore the result.
        val dynamicLinks = synchronized(FirebaseDynamicLinks::class.java) {
            val firebaseApp = FirebaseApp.getInstance()
            synchronized(FirebaseDynamicLinks::class.java) {
                firebaseApp.get(FirebaseDynamicLinks::class.java)
            }
        }
        dynamicLinks.getDynamicLink(intent)
            .addOnSuccessListener(this) { }
            .addOnFailureListener(this) { }
    }

    override fun onStart() {
        super.onStart()
        // Updates run only while the activity is visible; onStop stops them.
        presenter.startLocationUpdates()
    }

    override fun onStop() {
        super.onStop()
        presenter.stopLocationUpdates()
    }

    /**
     * Disabling closes an open drawer before locking, so it cannot end up locked open.
     */
    fun setDrawerEnabled(enabled: Boolean) {
        if (enabled) {
            findViewById<DrawerLayout>(R.id.activityMainDrawerLayout).setDrawerLockMode(
                DrawerLayout.LOCK_MODE_UNLOCKED
            )
        } else {
            closeDrawer()
            findViewById<DrawerLayout>(R.id.activityMainDrawerLayout).setDrawerLockMode(
                DrawerLayout.LOCK_MODE_LOCKED_CLOSED
            )
        }
    }

    /**
     * Below API 23 nothing is requested. The first call, tracked in a private preference file
     * named after this class, always asks the system; later calls ask only while a rationale is
     * wanted. Example: first call flips the flag to false and prompts; after a denial the
     * rationale is wanted and the prompt repeats; once it is not, the call only shows a dialog
     * leading to this app's system settings, and only if showDialog is true. Results arrive as
     * request code 1001.
     */
    fun requestLocationPermissions(showDialog: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions = arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
            )

            val preferences = getSharedPreferences(MainActivity::class.java.name, Context.MODE_PRIVATE)
            val firstRequest = preferences.getBoolean("isFirstRequestLocationPermissions", true)
            if (firstRequest || shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (firstRequest) preferences.edit {
                    putBoolean("isFirstRequestLocationPermissions", false)
                }
                ActivityCompat.requestPermissions(
                    /* activity = */ this,
                    /* permissions = */ permissions,
                    /* requestCode = */ 1001
                )
            } else {
                if (showDialog) {
                    // Stored so onDestroy can dismiss it.
                    locationDialog = DialogBuilder(this).apply {
                        setMessage(getString(R.string.geocoding_unavailable))
                        setNoText(getString(R.string.button_dialog_cancel))
                        setYesText(getString(R.string.ok))
                        setYesListener {
                            startActivity(Intent().apply {
                                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                data = "package:$packageName".toUri()
                            })
                        }
                    }.build().apply {
                        show()
                    }
                }
            }
        }
    }

    /**
     * Checks whether device settings allow high-accuracy location, with setAlwaysShow(true)
     * marking location as required in the prompt. The check is sent as a TaskApiCall wrapping
     * LocationSettingsCheck; only failure is handled, by LocationSettingsFailureListener, so a
     * passing check does nothing here.
     */
    fun requestLocationSettings() {
        val request = LocationRequest.create().apply {
            setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        }
        val builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(request)
        builder.setAlwaysShow(true)
        val settingsClient = SettingsClient(this)
        val settingsRequest = builder.build()
        val callBuilder = TaskApiCall.builder()
        callBuilder.run(LocationSettingsCheck(settingsRequest))
        callBuilder.setMethodKey(2426)
        settingsClient.doRead(callBuilder.build())
            .addOnFailureListener(LocationSettingsFailureListener(this))
    }

    companion object {
        @JvmField
        val NONE = 0
    }
}
