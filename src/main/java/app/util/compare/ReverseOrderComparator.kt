/*
 * Compares the arguments swapped, so larger values come first; reversed gives
 * NaturalOrderComparator back.
 */
package app.util.compare

import java.util.Comparator

internal object ReverseOrderComparator : Comparator<Comparable<Any?>> {
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>) = b.compareTo(a)

    override fun reversed() = NaturalOrderComparator
}
