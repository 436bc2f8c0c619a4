package app.map.fragment

import com.gartebex.ui.common.map.MapPresenter
import model.GeoPoint

class AddressPositionRunnable(
    presenter: MapPresenter<*>,
    addressPositions: List<GeoPoint>
) : io.reactivex.rxjava3.functions.Action {
    private val presenter: MapPresenter<*> = presenter
    private val addressPositions: List<GeoPoint> = addressPositions

    //<editor-fold desc="run">
    override  fun run() {
        // Each point is sent with its list index; an empty list sends nothing. Throws if viewState
        // is not a MapViewContract.
        addressPositions.forEachIndexed { index, geoPoint ->
            (presenter.viewState as MapViewContract)
                .setGpsPosition(index, geoPoint)
        }
    }
    //</editor-fold>
}
