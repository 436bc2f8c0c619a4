/*
 * Carries the fail screen data through a Parcel. writeToParcel and CREATOR must keep one order: a
 * string, a presence flag, the optional OrderData, then a string.
 */
package com.gartebex.ui.navigation

import android.os.Parcel
import models.OrderData
import models.ParcelModel
import models.creator

/** What the fail screen shows: the screen that failed, its order and the error's message. */
class FailScreenData(val originScreen: String? = null, val orderData: OrderData? = null, val errorMsg: String? = null) : ParcelModel {
    /** The same data as hitchhiking names it: the screen's key and the error's message. */
    constructor(screenKey: String?, errorMessage: String?) : this(screenKey, null, errorMessage)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(originScreen)
        // The 0 or 1 flag lets a null order write nothing more; for example, a null order writes
        // 0, and CREATOR reads that 0 back as null.
        dest.writeInt(if (orderData == null) 0 else 1)
        orderData?.writeToParcel(dest, flags)
        dest.writeString(errorMsg)
    }

    companion object {
        @JvmField
        val CREATOR = creator {
            // Arguments are read left to right, in the same order as the writes.
            FailScreenData(it.readString(), if (it.readInt() != 0) OrderData.CREATOR.createFromParcel(it) else null, it.readString())
        }
    }
}
