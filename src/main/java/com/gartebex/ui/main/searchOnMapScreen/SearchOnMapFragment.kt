/*
 * Shows a map screen where an address is picked by dragging the map under a pin, rendering
 * whatever SearchOnMapPresenter sends through SearchOnMapView. onCreate hands the screen data from
 * the arguments to the presenter before any view exists, and onViewCreated later reads the
 * resulting previous screen key to pick the toolbar title. During a drag the presenter calls
 * paired hide and show methods here for the toolbar, address text, pin and locate-me button, each
 * driven by a short view animation. Tapping the done button asks the presenter to confirm the
 * address, but only when a connection is found.
 */
package com.gartebex.ui.main.searchOnMapScreen

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.map.fragment.BaseMapFragment
import by.bertel.taxi2266.client.R
import com.gartebex.ui.navigation.SearchOnMapScreenData
import extensions.hide
import extensions.onClick
import extensions.setVisible
import kotlinx.android.synthetic.main.fragment_search_on_map.*
import moxy.presenter.InjectPresenter
import views.SearchOnMapView

class SearchOnMapFragment : BaseMapFragment<SearchOnMapView, SearchOnMapPresenter>(), SearchOnMapView {

    /**
     * Moxy creates this presenter, and every viewState call the presenter makes arrives at the
     * SearchOnMapView methods of this fragment.
     */
    @InjectPresenter
    override lateinit var presenter: SearchOnMapPresenter

    override val layoutId: Int = R.layout.fragment_search_on_map

    override fun showOverlayFragment() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing arguments bundle or key gives null, which setScreenData stores as it is.
        val screenData: SearchOnMapScreenData? = arguments?.getParcelable("searchOnMapScreen")
        presenter.setScreenData(screenData)
    }

    private fun animateToolbarTranslationY(newYPosition: Float) {
        toolbar.animate().apply {
            // Cancelling first lets the latest show or hide call win over an animation that is
            // still running.
            cancel()
            translationY(newYPosition)
            duration = 200
            start()
        }
    }

    override fun showDepartureMessageInfo() {
        // Calls hide(true) on the departure message view; only setDepartureMessage makes that view
        // visible again.
        departureMapFragmentOverMessageInfoTextView.hide(true)
    }

    override fun setDepartureMessage(message: String) {
        departureMapFragmentOverMessageInfoTextView.text = message
        departureMapFragmentOverMessageInfoTextView.setVisible()
    }

    override fun showToolbar() {
        animateToolbarTranslationY(0f)
    }

    override fun hideToolbar() {
        // Shifts the toolbar up by its own height so it slides fully off the top, e.g. a 150 px
        // toolbar ends at translationY -150.
        animateToolbarTranslationY(-toolbar.height.toFloat())
    }

    private fun animateDestinationAddressAlpha(newAlpha: Float) {
        fragmentMapDestinationAddressTextView.animate().apply {
            cancel()
            alpha(newAlpha)
            duration = 100
            start()
        }
    }

    override fun showDestinationAddress() {
        animateDestinationAddressAlpha(1f)
    }

    override fun hideDestinationAddress() {
        animateDestinationAddressAlpha(0f)
    }

    override fun showLargePin() {
        // The small and large pins fade and scale in opposite directions over 200 ms, so when both
        // animations end only the large one shows.
        simpleMapPin.findViewById<ImageView>(R.id.smallPinImageView).clearAnimation()
        simpleMapPin.findViewById<ImageView>(R.id.smallPinImageView).animate().apply {
            alpha(0f)
            scaleX(0f)
            scaleY(0f)
            duration = 200
            start()
        }
        simpleMapPin.findViewById<ImageView>(R.id.largePinImageView).clearAnimation()
        simpleMapPin.findViewById<ImageView>(R.id.largePinImageView).animate().apply {
            alpha(1f)
            scaleX(1f)
            scaleY(1f)
            duration = 200
            start()
        }
    }

    override fun showSmallPin() {
        // Mirror of showLargePin, which the presenter calls from onMapMoveStarted when a drag
        // begins.
        simpleMapPin.findViewById<ImageView>(R.id.smallPinImageView).clearAnimation()
        simpleMapPin.findViewById<ImageView>(R.id.smallPinImageView).animate().apply {
            alpha(1f)
            scaleX(1f)
            scaleY(1f)
            duration = 200
            start()
        }
        simpleMapPin.findViewById<ImageView>(R.id.largePinImageView).clearAnimation()
        simpleMapPin.findViewById<ImageView>(R.id.largePinImageView).animate().apply {
            alpha(0f)
            scaleX(0f)
            scaleY(0f)
            duration = 200
            start()
        }
    }

    /**
     * @param yPosition to which vertical position should the pin be moved
     */
    override fun positionPin(xPosition: Int, yPosition: Int) {
        // Fresh WRAP_CONTENT params replace any margins from the layout, so only the left margin
        // computed below applies.
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout
                .LayoutParams.WRAP_CONTENT)
        // Centres the pin horizontally on xPosition, e.g. x 540 with a 60 px wide pin gives
        // leftMargin 510.
        val leftMargin = xPosition - simpleMapPin.width / 2
        params.leftMargin = leftMargin
        simpleMapPin.layoutParams = params
        // Puts the pin's bottom edge at yPosition, e.g. y 800 with a 90 px tall pin gives
        // translationY 710.
        simpleMapPin.animate().translationY(yPosition.toFloat() - simpleMapPin.height)
    }

    override fun showLocateMe() {
        animateLocateMeAlpha(1f)
    }

    override fun hideLocateMe() {
        animateLocateMeAlpha(0f)
    }

    private fun animateLocateMeAlpha(alpha: Float) {
        viewLocateMe.animate().apply {
            cancel()
            this.alpha(alpha)
            duration = 100
            start()
        }
    }

    override fun showDestinationDoneButton() {
        // Calls hide(true) on the done view, while hideDestinationDoneButton calls setVisible;
        // AttachResultHandler and the presenter's attachView call this one for the "stub" payment.
        fragmentDestinationAddressDoneTextView.hide(true)
    }

    override fun hideDestinationDoneButton() {
        fragmentDestinationAddressDoneTextView.setVisible()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title follows the key of the screen that opened this one; any other key, or none,
        // gives the destination title.
        toolbar.findViewById<TextView>(R.id.fragmentDestinationAddressTitleTextView).text =
                when (presenter.getPreviousScreenKey()) {
                    "addressDepartureFragment" -> getString(R.string.departure_address_title)
                    "myAddressGeocodingFragment" -> getString(R.string.my_address_geocoding_title)
                    else -> getString(R.string.destination_address_title)
                }
        // The toolbar's navigation click leaves the screen through the presenter's router.
        initToolbar(toolbar, toolbarConfig(), View.OnClickListener {
            presenter.goBack()
        })
        locateMeImageView.onClick { presenter.onLocateMeClicked() }
        fragmentDestinationAddressDoneTextView.onClick {
            // The address is confirmed only while a network or Wi-Fi connection is available
            val fragmentContext = context
            // Stays false while the fragment has no context, so a tap then does nothing.
            var isConnected = false
            if (fragmentContext != null) {
                val connectivityManager =
                        fragmentContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetworkInfo = connectivityManager.activeNetworkInfo
                val wifiManager = fragmentContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val connectionInfo = wifiManager.connectionInfo
                // Either an active network that reports connected or a Wi-Fi supplicant in state
                // COMPLETED is enough; with neither, the tap is dropped without any message.
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected ||
                        connectionInfo.supplicantState == SupplicantState.COMPLETED) {
                    isConnected = true
                }
            }
            if (isConnected)
                presenter.confirmAddress()
        }
    }

    override fun setDestinationAddressText(addressName: String) {
        // An empty address name shows the point_to_maps prompt instead of blank text.
        fragmentMapDestinationAddressTextView.text =
                if (addressName.isEmpty()) getString(R.string.point_to_maps) else addressName
    }
}
