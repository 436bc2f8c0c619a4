/*
 * Stand-in for Google Maps' SupportMapFragment (Google Maps cannot render here): a plain view
 * whose size the map stand-in (p1.c_2) measures; g6 is getMapAsync, answered on the main thread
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
    private var map: p1.c_2? = null
    private val pending = arrayListOf<p1.e_2>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        map = p1.c_2(view)
        pending.forEach(::g6)
        pending.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        map = null
    }

    fun g6(callback: p1.e_2) {
        val map = map ?: return run { pending.add(callback) }
        Handler(Looper.getMainLooper()).post { callback.V(map) }
    }
}
