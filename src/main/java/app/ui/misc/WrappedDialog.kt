/*
 * Holds an AlertDialog, as returned by DialogBuilder.build, and forwards show and dismiss to it.
 */
package app.ui.misc

import android.view.View
import androidx.appcompat.app.AlertDialog

class WrappedDialog(val dialog: AlertDialog) {

    private val view: View? = null

    val ancestorView: View?
        get() {
            return this.view
        }

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }
}
