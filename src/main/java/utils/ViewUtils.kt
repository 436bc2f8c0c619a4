/*
 * Small Resources and View extensions: dp returns unrounded pixels, unlike util.dpToPx, and
 * showSnackbar shows at once.
 */
package utils

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import com.google.android.material.snackbar.Snackbar

fun Resources.dp(value: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, displayMetrics)

fun View.showSnackbar(text: String, duration: Int) {
    Snackbar.make(this, text, duration).show()
}
