/*
 * Checks that MainActivity and the one-screen order fragment fill their destination and tariff
 * labels from app state set before the activity exists. Each test writes to the order use case or
 * data source first, then builds the activity and runs the main looper before reading the label.
 */
package app.ui.actions

import android.os.Looper
import android.widget.TextView
import by.bertel.taxi2266.client.R
import com.gartebex.App
import com.gartebex.data.network.HiveServerStandIn
import com.gartebex.ui.main.MainActivity
import com.gartebex.ui.main.oneScreenOrderCreation.OneScreenOrderCreationFragment
import i5.Address
import i5.Order
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.terrakok.cicerone.android.support.SupportAppScreen

/** The posted label updates of the order screens: address count past 3 lines, the selected tariff. */
@RunWith(RobolectricTestRunner::class)
class AddressCountTest {
    @Test
    fun destinationLabelsOverThreeLinesShowTheAddressCount() {
        val app = RuntimeEnvironment.getApplication() as App
        // Fills positions 0 to 3, so four destination points exist and the label shows the count
        // rather than the street names.
        repeat(4) { app.orderUseCase.setCurrentOrder(it, Order(Address("Street $it"))) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the posted work on the main looper, which is what writes the label text.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("4 addresses", activity.findViewById<TextView>(R.id.orderCreationDestinationTextView).text)
        // Pushes an anonymous screen through the same router, so the second fragment reads the
        // four points the first one showed.
        app.router.navigateTo(object : SupportAppScreen() { override fun getFragment() = OneScreenOrderCreationFragment() })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("4 addresses", activity.findViewById<TextView>(R.id.oneScreenOrderCreationDestinationTextView).text)
    }

    @Test
    fun mainScreenDescribesTheSelectedTariff() {
        val app = RuntimeEnvironment.getApplication() as App
        // Picks the server's second tariff, index 1, before the activity is built, so the main
        // screen shows its description from the start.
        app.dataSource.setSelectedTariff((app.server as HiveServerStandIn).tariffs[1])
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Comfort", activity.findViewById<TextView>(R.id.orderCreationTariffDescriptionView).text)
    }
}
