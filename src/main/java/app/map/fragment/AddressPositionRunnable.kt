package app.map.fragment

import com.gartebex.ui.common.map.MapPresenter
import model.GeoPoint

class AddressPositionRunnable(
    private val presenter: MapPresenter<*>,
    private val addressPositions: List<GeoPoint>
) : io.reactivex.rxjava3.functions.Action {

    //<editor-fold desc="run">
    override fun run() {
        // Each point is sent with its list index; an empty list sends nothing.
        addressPositions.forEachIndexed { index, geoPoint ->
            presenter.viewState
                .setGpsPosition(index, geoPoint)
        }
    }
    //</editor-fold>
}
