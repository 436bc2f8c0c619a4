/*
 * Holds parcelable payment types.
 */
package payment

import android.os.Parcel
import models.ParcelModel
import models.creator

object PaymentMethods {
    /** A way to top up the balance. */
    class ReplenishmentMethod(val id: String) : ParcelModel {
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(id)

        companion object {
            // A static field, where Android looks for a creator; a null id reads back as empty.
            @JvmField
            val CREATOR = creator { ReplenishmentMethod(it.readString() ?: "") }
        }
    }
}
