/*
 * Checks how the map screen's view state replays commands to views attached later, using views
 * built as recording proxies.
 */
package app.ride.map

import android.location.Location
import app.ride.model.OrderInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class MapViewStateTest {

    /**
     * Each proxy writes the method name and its arguments into calls. hashCode and equals are
     * answered by identity so the state can hold and find the proxy like any view object.
     */
    private fun recorder(calls: MutableList<String>) = Proxy.newProxyInstance(
        MapView::class.java.classLoader, arrayOf(MapView::class.java)
    ) { proxy, method, args ->
        when (method.name) {
            "hashCode" -> System.identityHashCode(proxy)
            "equals" -> proxy === args[0]
            else -> null.also { calls += "${method.name}${args?.toList() ?: ""}" }
        }
    } as MapView

    @Test
    fun aLaterViewGetsTheLatestSingleCommandAndPendingOneExecutionsOnceButNoSkips() {
        val state = MapViewState()
        val first = OrderInfo()
        val latest = OrderInfo()
        val point = Location("")
        state.activateWidget(first)
        state.moveMapToPoint(point)
        state.hideFixPriceDialogSceneRoot()
        state.activateWidget(latest)
        val calls = arrayListOf<String>()
        val view = recorder(calls)
        state.attachView(view)
        // Of the four calls made before attaching, the view receives moveMapToPoint and then the
        // latest activateWidget. The first activateWidget is replaced, and
        // hideFixPriceDialogSceneRoot is not replayed.
        assertEquals(listOf("moveMapToPoint[$point]", "activateWidget[$latest]"), calls)
        state.hideFixPriceDialogSceneRoot()
        state.detachView(view)
        val again = arrayListOf<String>()
        state.attachView(recorder(again))
        // A second view gets only the latest activateWidget, while the hide sent during the first
        // attachment reached the first view once.
        assertEquals(listOf("activateWidget[$latest]"), again)
        assertEquals("hideFixPriceDialogSceneRoot", calls.last())
    }
}
