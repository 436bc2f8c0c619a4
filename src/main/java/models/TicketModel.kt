/*
 * A Parcelable with no fields. writeToParcel writes nothing and createFromParcel returns a new
 * instance, so no data crosses the parcel.
 */
package models

import android.os.Parcel
import android.os.Parcelable

/** The ticket handed to the edit-ticket screen. */
class TicketModel : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {}

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TicketModel> {
            override fun createFromParcel(parcel: Parcel) = TicketModel()
            override fun newArray(size: Int) = arrayOfNulls<TicketModel>(size)
        }
    }
}
