/*
 * Small helpers for views, text fields and the Cicerone router.
 */
package extensions

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.github.terrakok.cicerone.Router

/**
 * Replaces any click listener already set on the view.
 */
fun View.onClick(action: () -> Unit) = setOnClickListener { action() }

/** Hides the view: gone (no room kept) when [gone], else invisible. */
fun View.hide(gone: Boolean = false) {
    visibility = if (gone) View.GONE else View.INVISIBLE
}

/**
 * Unlike hide, false here always means GONE; the default shows the view.
 */
fun View.setVisible(visible: Boolean = true) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Calls [action] with the new text after each change. */
fun EditText.onTextChanged(action: (String) -> Unit) = addTextChangedListener(object : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    // A null Editable is passed on as an empty string.
    override fun afterTextChanged(s: Editable?) = action(s?.toString() ?: "")
})

/** Focuses the field and opens the keyboard for it. */
fun EditText.showKeyboard() {
    // Focus comes first, so the keyboard opens for this field.
    requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/** Runs [action], then leaves the current screen. */
fun Router.withRouter(action: () -> Unit) {
    // If action throws, exit is never reached.
    action()
    exit()
}
