/*
 * Builds dialogs with DialogBuilder inside a plain AppCompatActivity and inspects the views of the
 * shown dialog. Parts never set are GONE, set text appears, and the yes and no buttons each run
 * their listener once and close the dialog. build() returns a wrapper; show() is called on it, and
 * its dialog field gives the views to look up.
 */
package app.ui.misc

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import by.bertel.taxi2266.client.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DialogBuilderTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun nullPartsAreHiddenAndYesRunsItsListenerThenDismisses() {
        var yes = 0
        val builder = DialogBuilder(activity).apply {
            setMessage("Call?")
            setYesText("Yes")
            setYesListener { yes++ }
        }
        val wrapped = builder.build().apply { show() }
        val dialog = wrapped.dialog
        // Title and no text were never set, so both views are hidden rather than shown empty.
        assertEquals(View.GONE, dialog.findViewById<TextView>(R.id.dialogDefaultBuilderTitle)!!.visibility)
        assertEquals(View.GONE, dialog.findViewById<TextView>(R.id.dialogDefaultBuilderNo)!!.visibility)
        assertEquals("Call?", dialog.findViewById<TextView>(R.id.dialogDefaultBuilderMessage)!!.text)
        dialog.findViewById<TextView>(R.id.dialogDefaultBuilderYes)!!.performClick()
        // The yes path is checked after the looper runs, whereas the no test asserts directly
        // after its click.
        ShadowLooper.idleMainLooper()
        assertEquals(1, yes)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun noRunsItsListenerThenDismisses() {
        var no = 0
        val dialog = DialogBuilder(activity).apply {
            setNoText("No")
            setNoListener { no++ }
        }.build().apply { show() }.dialog
        dialog.findViewById<TextView>(R.id.dialogDefaultBuilderNo)!!.performClick()
        assertEquals(1, no)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun balanceLayoutIsInflatedIntoTheContainer() {
        // Only setBalanceLayout is called, and the container must then hold exactly one inflated
        // child.
        val dialog = DialogBuilder(activity).apply { setBalanceLayout() }.build().apply { show() }.dialog
        val container = dialog.findViewById<FrameLayout>(R.id.dialogDefaultBuilderViewContainer)!!
        assertEquals(1, (container as ViewGroup).childCount)
    }
}
