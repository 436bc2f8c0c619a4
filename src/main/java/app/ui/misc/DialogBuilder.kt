/*
 * Collects optional texts, listeners and an extra layout through setters, then build inflates one
 * shared dialog layout and fills in or hides each part. Texts and the extra layout are read once,
 * inside build, so setting them afterwards changes nothing. The listeners are read from the
 * builder when a button is clicked, so setting them after build still takes effect. Clicks go
 * through the companion functions, which run the stored listener with the AlertDialog as receiver
 * and then dismiss it while cancelable is true.
 */
package app.ui.misc

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.ui.extensions.gone
import by.bertel.taxi2266.client.R

class DialogBuilder(private val context: Context) {

    private var title: String? = null
    private var message: String? = null
    private var yesText: String? = null
    private var yesListener: (AlertDialog.() -> Unit)? = null
    private var noText: String? = null
    private var noListener: (AlertDialog.() -> Unit)? = null
    private var layoutRes: Int? = null
    /**
     * While true, each button click dismisses the dialog after its listener has run.
     */
    private var cancelable = true

    fun build(): WrappedDialog {
        val root = View.inflate(context, R.layout.dialog_default_builder, null)
        val dialog = AlertDialog.Builder(context)
            .setView(root)
            .create()
        // The transparent window background leaves only the inflated layout's own background
        // visible.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // A null title hides its TextView through gone(true) instead of leaving an empty slot.
        title
            ?.let { root.findViewById<TextView>(R.id.dialogDefaultBuilderTitle).text = it }
            ?: root.findViewById<TextView>(R.id.dialogDefaultBuilderTitle).gone(true)

        message
            ?.let { root.findViewById<TextView>(R.id.dialogDefaultBuilderMessage).text = it }
            ?: root.findViewById<TextView>(R.id.dialogDefaultBuilderMessage).gone(true)

        // The let ends in an assignment and so returns Unit, which is never null, so also wires
        // the click and the ?: branch runs only when yesText is null. A yes listener with no yes
        // text is therefore never reachable.
        yesText
            ?.let { root.findViewById<TextView>(R.id.dialogDefaultBuilderYes).text = it }
            ?.also {
                root.findViewById<TextView>(R.id.dialogDefaultBuilderYes)
                    .setOnClickListener { onYesClicked(this, dialog) }
            }
            ?: root.findViewById<TextView>(R.id.dialogDefaultBuilderYes).gone(true)

        // The extra layout, set only by setBalanceLayout, is inflated straight into the container
        // because attachToRoot is true.
        layoutRes?.let {
            LayoutInflater
                .from(root.context)
                .inflate(it, root.findViewById<FrameLayout>(R.id.dialogDefaultBuilderViewContainer), true)
        }

        noText
            ?.let { root.findViewById<TextView>(R.id.dialogDefaultBuilderNo).text = it }
            ?.also {
                root.findViewById<TextView>(R.id.dialogDefaultBuilderNo)
                    .setOnClickListener { onNoClicked(this, dialog) }
            }
            ?: root.findViewById<TextView>(R.id.dialogDefaultBuilderNo).gone(true)


        return WrappedDialog(dialog)
    }

    fun setMessage(message: String) {
        this.message = message
    }

    fun setYesText(text: String?) {
        this.yesText = text
    }

    fun setYesListener(listener: (AlertDialog.() -> Unit)?) {
        this.yesListener = listener
    }

    fun setNoText(text: String?) {
        this.noText = text
    }

    fun setNoListener(listener: (AlertDialog.() -> Unit)?) {
        this.noListener = listener
    }

    fun setTitle(title: String?) {
        this.title = title
    }

    fun setBalanceLayout() {
        this.layoutRes = R.layout.view_bonuses_balance
    }

    companion object {

        @JvmStatic
        internal fun onYesClicked(builder: DialogBuilder, alertDialog: AlertDialog) {
            builder.yesListener?.invoke(alertDialog)
            if (builder.cancelable) alertDialog.dismiss()
        }

        @JvmStatic
        internal fun onNoClicked(builder: DialogBuilder, alertDialog: AlertDialog) {
            builder.noListener?.invoke(alertDialog)
            if (builder.cancelable) alertDialog.dismiss()
        }
    }
}
