/*
 * The map kinds setMapType accepts. Only a change of kind is reported to the callback.
 */
package c5

enum class MapType {
    GOOGLE
}
