/*
 * Extension properties for each view of fragment_search_on_map. Every read calls
 * requireView().findViewById again, with nothing cached. They work only while the fragment has a
 * view; before onCreateView returns or after onDestroyView, requireView throws
 * IllegalStateException. Each property's declared type is what the lookup is cast to.
 */
package kotlinx.android.synthetic.main.fragment_search_on_map

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import by.bertel.taxi2266.client.R

/** The views of fragment_search_on_map, looked up by id in the fragment's view. */
private fun <T : View> Fragment.find(id: Int): T = requireView().findViewById(id)

val Fragment.toolbar: Toolbar get() = find(R.id.toolbar)
val Fragment.departureMapFragmentOverMessageInfoTextView: TextView get() = find(R.id.departureMapFragmentOverMessageInfoTextView)
val Fragment.fragmentMapDestinationAddressTextView: TextView get() = find(R.id.fragmentMapDestinationAddressTextView)
val Fragment.simpleMapPin: FrameLayout get() = find(R.id.simpleMapPin)
val Fragment.viewLocateMe: FrameLayout get() = find(R.id.viewLocateMe)
val Fragment.locateMeImageView: ImageView get() = find(R.id.locateMeImageView)
val Fragment.fragmentDestinationAddressDoneTextView: TextView get() = find(R.id.fragmentDestinationAddressDoneTextView)
