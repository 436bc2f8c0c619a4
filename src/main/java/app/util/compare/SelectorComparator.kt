package app.util.compare

import java.util.Comparator

internal class SelectorComparator<T>(private val selectors: Array<out (T) -> Comparable<*>?>) : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        // Stops at the first selector that tells the values apart
        for (selector in selectors) {
            val value = compareValues(
                selector(o1),
                selector(o2)
            )
            if (value != 0) {
                return value
            }
        }
        // Equal under every selector gives 0, so a stable sort keeps their input order.
        return 0
    }
}
