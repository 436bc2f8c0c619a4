/*
 * Hides a view with GONE, which frees its layout space, or shows it with VISIBLE; INVISIBLE is
 * never used.
 */
package app.ui.extensions

import android.view.View

fun View.gone(isGone: Boolean) {
    visibility = if (isGone) View.GONE else View.VISIBLE
}
