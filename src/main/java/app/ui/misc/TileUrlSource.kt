/*
 * osmdroid online tile source that builds each tile URL by putting the zoom, x and y of a packed
 * tile index into the {z}, {x} and {y} placeholders of the base URL template.
 */
package app.ui.misc

import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase
import org.osmdroid.util.MapTileIndex

class TileUrlSource internal constructor(
    minZoom: Int,
    maxZoom: Int,
    tileSize: Int,
    baseUrl: String,
    copyright: String,
    zoomTiles: Array<String>
) : OnlineTileSourceBase(baseUrl, minZoom, maxZoom, tileSize, "", zoomTiles, copyright) {

    override fun getTileURLString(mapTileIndex: Long): String {
        // zoom level is kept in the top bits of the tile index
        var intZoom = (mapTileIndex shr 58).toInt()

        // Zoom is capped at ZoomLevels.maxZoom(): with a cap of 18, a zoom-20 index yields z=18
        // while x and y stay unchanged.
        if (intZoom > ZoomLevels.maxZoom()) {
            intZoom = ZoomLevels.maxZoom()
        }
        val baseUrl = getBaseUrl()
        return baseUrl
            .replace("{z}", intZoom.toString())
            .replace("{x}", MapTileIndex.getX(mapTileIndex).toString())
            .replace("{y}", MapTileIndex.getY(mapTileIndex).toString())
    }
}
