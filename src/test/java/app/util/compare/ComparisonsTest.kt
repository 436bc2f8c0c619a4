/*
 * Pins down the ordering of compareBy with two selectors, and of naturalOrder and its reversal, on
 * small lists.
 */
package app.util.compare

import org.junit.Assert.assertEquals
import org.junit.Test

class ComparisonsTest {

    private data class Ride(val tariff: String?, val price: Int)

    @Test
    fun compareByUsesTheFirstSelectorThatTellsApartWithNullsFirst() {
        val rides = listOf(Ride("b", 1), Ride("a", 2), Ride(null, 3), Ride("a", 1))
        val sorted = rides.sortedWith(compareBy({ it.tariff }, { it.price }))
        /**
         * The null tariff comes first; the two "a" rides tie on tariff and are ordered by price, 1
         * before 2; "b" comes last.
         */
        assertEquals(listOf(Ride(null, 3), Ride("a", 1), Ride("a", 2), Ride("b", 1)), sorted)
    }

    @Test
    fun naturalOrderAndItsReverse() {
        val order = naturalOrder<Int>()
        assertEquals(listOf(1, 2, 3), listOf(3, 1, 2).sortedWith(order))
        assertEquals(listOf(3, 2, 1), listOf(3, 1, 2).sortedWith(order.reversed()))
        // Reversing twice must give a comparator equal to the original, not just one that sorts
        // the same way.
        assertEquals(order, order.reversed().reversed())
    }
}
