/*
 * Sets a drawable on an ImageView in the constructor; options() then allows tinting afterwards.
 */
package image

import android.content.Context
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * Puts the icon into the image view at once; options().tint colours it there.
 */
class IconLoader(context: Context, @DrawableRes iconRes: Int, private val target: ImageView) {
    init {
        // mutate() gives this view its own drawable state, so a later setTint does not recolour
        // the same icon elsewhere.
        target.setImageDrawable(ContextCompat.getDrawable(context, iconRes)?.mutate())
    }

    fun options() = Options()

    inner class Options {
        fun tint(@ColorInt color: Int) = apply { target.drawable?.setTint(color) }
    }
}
