package util

import android.view.View
import app.ui.extensions.gone

/**
 * setVisible hides with INVISIBLE, which keeps layout space; the other two delegate to the gone
 * extension.
 */
object ViewUtils {
    fun setGone(view: View) = view.gone(true)

    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun show(view: View) = view.gone(false)
}
