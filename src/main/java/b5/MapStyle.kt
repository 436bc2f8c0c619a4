/*
 * Map style choices; DEFAULT is the only constant, so a when over MapStyle needs a single branch.
 */
package b5

enum class MapStyle {
    DEFAULT
}
