/*
 * Comparator helpers: compareValues orders two nullable comparables, compareBy chains selector
 * functions into a SelectorComparator, naturalOrder returns one shared comparator, and minDecimal
 * picks the smaller BigDecimal.
 */
package app.util.compare

import java.math.BigDecimal
import java.util.Comparator

fun compareValues(a: Comparable<*>?, b: Comparable<*>?): Int {
    // The same reference, including both null, gives 0; otherwise null sorts before any value.
    if (a === b) return 0
    if (a == null) return -1
    if (b == null) return 1
    @Suppress("UNCHECKED_CAST")
    return (a as Comparable<Any?>).compareTo(b)
}

fun <T> compareBy(vararg selectors: (T) -> Comparable<*>?): Comparator<T> {
    // Passing no selectors throws IllegalArgumentException.
    require(selectors.size > 0)
    return SelectorComparator(selectors)
}

fun minDecimal(a: BigDecimal, b: BigDecimal): Comparable<*> {
    // For values that compare equal, such as 1.0 and 1.00, a is returned.
    return if (a > b) b else a
}

fun <T : Comparable<T>> naturalOrder(): Comparator<T> {
    @Suppress("UNCHECKED_CAST")
    return NaturalOrderComparator as Comparator<T>
}
