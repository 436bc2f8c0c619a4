package app.ui.chat

import android.app.Activity
import android.os.Looper.getMainLooper
import com.gartebex.ui.customView.tariffDescription.TariffDescriptionView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PostedTaskRunnableTest {

    @Test
    fun postedTariffTaskAnimatesTheViewToTheGivenTariff() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = TariffDescriptionView(activity).also { activity.setContentView(it) }
        view.post(PostedTaskRunnable(view, listOf("Economy", "Comfort"), 1))
        shadowOf(getMainLooper()).idle()
        assertEquals("Comfort", view.text.toString())
    }
}
