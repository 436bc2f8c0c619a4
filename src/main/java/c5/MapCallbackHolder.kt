/*
 * Holds one MapCallback for the whole process. MapsFragment reads it on every event and sets it to
 * null on ON_DESTROY.
 */
package c5

/**
 * The one screen that MapsFragment reports to; the last one set wins.
 */
object MapCallbackHolder {
    var callback: MapCallback? = null
        private set

    fun setCallback(callback: MapCallback?) {
        this.callback = callback
    }
}
