/*
 * Passes the search-on-map state through a Parcel. Two nullable strings come first, then each
 * nullable field behind a 0 or 1 presence flag, and CREATOR reads them back in the same order.
 */
package com.gartebex.ui.navigation

import android.os.Parcel
import models.ParcelModel
import models.Tariff
import models.creator

/**
 * What the search-on-map screen works for: the screen it came from, the screen to go back to, the
 * list position of the address it replaces (null for a new one) and the saved address it edits.
 */
class SearchOnMapScreenData(val previousScreenKey: String? = null,
                            val backToScreenKey: String? = null,
                            var currentAddressPosition: Int? = null,
                            val myAddress: Tariff? = null) : ParcelModel {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(previousScreenKey)
        dest.writeString(backToScreenKey)
        dest.writeInt(if (currentAddressPosition == null) 0 else 1)
        // For position 2 this writes 1 and then 2; for null it writes only 0, so position 0 still
        // differs from no position.
        currentAddressPosition?.let { dest.writeInt(it) }
        dest.writeInt(if (myAddress == null) 0 else 1)
        myAddress?.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = creator {
            // Reads go left to right, and each flag decides whether the next int is consumed,
            // which keeps the Tariff read aligned.
            SearchOnMapScreenData(it.readString(), it.readString(), if (it.readInt() != 0) it.readInt() else null,
                if (it.readInt() != 0) Tariff.CREATOR.createFromParcel(it) else null)
        }
    }
}
