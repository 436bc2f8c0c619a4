/*
 * The single comparator behind naturalOrder; reversed returns ReverseOrderComparator, which
 * compares the arguments swapped.
 */
package app.util.compare

import java.util.Comparator

internal object NaturalOrderComparator : Comparator<Comparable<Any?>> {
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>) = a.compareTo(b)

    override fun reversed() = ReverseOrderComparator
}
