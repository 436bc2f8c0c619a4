/*
 * Stand-in for Google Maps' SupportMapFragment (Google Maps cannot render here): a plain view
 * whose size the map stand-in (GoogleMap) measures; getMapAsync is answered on the main thread
 * once the view exists.
 */
package com.google.android.gms.maps

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

class SupportMapFragment : Fragment() {
    private var map: GoogleMap? = null
    private val pending = arrayListOf<OnMapReadyCallback>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        map = GoogleMap(view)
        pending.forEach(::getMapAsync)
        pending.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        map = null
    }

    fun getMapAsync(callback: OnMapReadyCallback) {
        val map = map ?: return run { pending.add(callback) }
        Handler(Looper.getMainLooper()).post { callback.onMapReady(map) }
    }
}
