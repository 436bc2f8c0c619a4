/*
 * Tests the click gate and the text bitmap of ImageUtils. The gate state is shared by every
 * caller, so @After turns clicks back on whatever a test leaves behind.
 */
package app.ui.misc

import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImageUtilsTest {

    @After
    fun enable() = ImageUtils.enableClicks()

    @Test
    fun debounceLetsOneClickThroughIn200MsAndNoneWhileDisabled() {
        var clicks = 0
        // Waiting past the 200 ms window means that no earlier click blocks the first call.
        Thread.sleep(250)
        ImageUtils.debounce { clicks++ }
        // Comes within the same window as the call before it, so it is dropped and the count stays
        // 1.
        ImageUtils.debounce { clicks++ }
        assertEquals(1, clicks)
        // The window has passed, so the next call is blocked only because clicks are disabled.
        Thread.sleep(250)
        ImageUtils.disableClicks()
        ImageUtils.debounce { clicks++ }
        assertEquals(1, clicks)
        ImageUtils.enableClicks()
        // Passes right after enabling, so a call rejected while disabled did not start a new
        // window.
        ImageUtils.debounce { clicks++ }
        assertEquals(2, clicks)
    }

    @Test
    fun textBitmapIsASquareOfTheGivenSize() {
        // A size of 64 with text "AB" must give a 64 by 64 bitmap whatever the text's length.
        val bitmap = ImageUtils.createTextBitmap(RuntimeEnvironment.getApplication(), 64, "AB")
        assertEquals(64, bitmap.width)
        assertEquals(64, bitmap.height)
    }
}
