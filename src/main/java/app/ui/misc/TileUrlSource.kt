package app.ui.misc

import kc.c_2
import mc.p_2

class TileUrlSource internal constructor(
    minZoom: Int,
    maxZoom: Int,
    tileSize: Int,
    baseUrl: String,
    copyright: String,
    zoomTiles: Array<String>
) : c_2(baseUrl, minZoom, maxZoom, tileSize, "", zoomTiles, copyright) {

    override fun l(mapTileIndex: Long): String {
        // zoom level is kept in the top bits of the tile index
        var intZoom = (mapTileIndex shr 58).toInt()

        // Zooms above ZoomLevels.maxZoom() request URLs at that maximum zoom.
        if (intZoom > ZoomLevels.maxZoom()) {
            intZoom = ZoomLevels.maxZoom()
        }
        val baseUrl = j()
        // Only {z}, {x} and {y} are substituted; a template lacking one simply omits that value.
        return baseUrl
            .replace("{z}", intZoom.toString())
            .replace("{x}", p_2.n(mapTileIndex).toString())
            .replace("{y}", p_2.p(mapTileIndex).toString())
    }
}
