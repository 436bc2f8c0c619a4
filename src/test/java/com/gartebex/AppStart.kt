/*
 * Runs one Robolectric test that builds MainActivity and runs the main looper so that posted work
 * and fragment transactions finish. It then walks the decor view recursively, painting
 * plain-colour backgrounds and TextView strings into an AWT image at each view's window position,
 * and prints every shown text. A parent is painted before its children, so the image follows the
 * drawing order of the view tree.
 */
package com.gartebex

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import by.bertel.taxi2266.client.R
import com.gartebex.ui.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * The start (README): launches MainActivity as the app wires it, with the stand-ins in stubs/,
 * prints the screen in the container and the visible texts, and draws the view tree's boxes and
 * texts into target/start-screenshot.png.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        println("Screen in the container: " + activity.supportFragmentManager.findFragmentById(R.id.main_container)?.javaClass?.name)
        // BufferedImage throws on a width or height of zero, so a view that has not been laid out
        // still gets a 1 by 1 image.
        val image = BufferedImage(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), BufferedImage.TYPE_INT_RGB)
        // A TYPE_INT_RGB image starts black, so it is filled white first to give views without a
        // background a light backdrop.
        val canvas = image.createGraphics().apply { color = Color.WHITE; fillRect(0, 0, image.width, image.height) }
        fun draw(view: View) {
            // isShown is false if the view or any ancestor is hidden, and returning here skips the
            // whole subtree.
            if (!view.isShown) return
            val at = IntArray(2).also { view.getLocationInWindow(it) }
            val x = at[0] + view.translationX.toInt()
            val y = at[1] + view.translationY.toInt()
            (view.background as? android.graphics.drawable.ColorDrawable)?.let {
                // The true flag keeps the alpha byte of the ARGB int.
                canvas.color = Color(it.color, true)
                canvas.fillRect(x, y, view.width, view.height)
            }
            if (view is TextView && view.text.isNotEmpty()) {
                println("Visible text: " + view.text)
                canvas.color = Color(view.currentTextColor, true)
                // Text is placed after the left padding, with its baseline at the vertical middle
                // of the view.
                canvas.drawString(view.text.toString(), x + view.paddingLeft, y + view.height / 2)
            }
            // Children are drawn after their parent, in index order, so later siblings paint over
            // earlier ones.
            if (view is ViewGroup) (0 until view.childCount).forEach { draw(view.getChildAt(it)) }
        }
        draw(root)
        // The directory is relative to the working directory of the test run.
        File("target").mkdirs()
        ImageIO.write(image, "png", File("target/start-screenshot.png"))
        println("Screenshot: target/start-screenshot.png; stand-ins: stubs/ (README lists them)")
    }
}
