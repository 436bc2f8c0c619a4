/* Stand-in for Google Play services' OnFailureListener, under its mangled name a2.d_2. */
package a2

fun interface d_2 {
    fun b(exception: Exception)
}
