/*
 * A text view that either fades in the text of one tariff or lists several tariffs joined by
 * commas.
 */
package com.gartebex.ui.customView.tariffDescription

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** Shows the description of one tariff of a list. */
class TariffDescriptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    /** Fades in the description of the tariff at [position] of [tariffs]. */
    fun animateTo(position: Int, tariffs: List<Any?>) {
        // position must be inside tariffs, or the lookup throws. A null entry shows as "null".
        text = tariffs[position].toString()
        alpha = 0f
        animate().alpha(1f)
    }

    /** Lists the first [count] tariffs of [tariffs]. */
    fun showTariffs(count: Int, tariffs: List<*>) {
        // take copes with a count beyond the size. For example, count 5 on three tariffs lists all
        // three, separated by ", ".
        text = tariffs.take(count).joinToString()
    }
}
