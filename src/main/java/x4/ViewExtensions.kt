/*
 * The imports are renamed with as, so each body calls the extensions function and does not resolve
 * to the x4 function of the same name.
 */
package x4

import android.view.View
import android.widget.EditText
import com.github.terrakok.cicerone.Router
import extensions.hide as hideView
import extensions.onClick as onClickView
import extensions.onTextChanged as onTextChangedView
import extensions.setVisible as setViewVisible
import extensions.showKeyboard as showKeyboardFor
import extensions.withRouter as withRouterThen

// The same helpers under the names some screens import; each hands on to extensions.*.
fun View.onClick(action: () -> Unit) = onClickView(action)
/**
 * gone defaults to false, so a bare hide() passes gone = false.
 */
fun View.hide(gone: Boolean = false) = hideView(gone)
fun View.setVisible(visible: Boolean = true) = setViewVisible(visible)
fun EditText.onTextChanged(action: (String) -> Unit) = onTextChangedView(action)
fun EditText.showKeyboard() = showKeyboardFor()
fun Router.withRouter(action: () -> Unit) = withRouterThen(action)
