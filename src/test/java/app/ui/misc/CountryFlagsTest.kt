/*
 * Checks CountryFlags.getFlagResId: alias codes resolve to their country's flag drawable, and
 * lookup is case-sensitive, with null for an unknown code.
 */
package app.ui.misc

import by.bertel.taxi2266.client.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class CountryFlagsTest {

    @Test
    fun aliasesShareTheirCountrysFlag() {
        assertEquals(R.drawable.flag_kz, CountryFlags.getFlagResId("kk"))
        assertEquals(R.drawable.flag_ge, CountryFlags.getFlagResId("ka"))
    }

    @Test
    fun unknownOrUpperCaseCodeGivesNull() {
        assertNull(CountryFlags.getFlagResId("xx"))
        // The upper-case code gives null, so callers must lower-case codes themselves.
        assertNull(CountryFlags.getFlagResId("RU"))
    }
}
