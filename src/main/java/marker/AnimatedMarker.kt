/*
 * Lets an animator drive a marker by pushing it the current progress.
 */
package marker

/**
 * A map marker that an animator moves along: progress runs over the animator's float values.
 */
interface AnimatedMarker {
    fun setAnimationProgress(progress: Float)
}
