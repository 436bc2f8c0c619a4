/*
 * A parcelable filter whose six fields are all nullable and mutable. writeToParcel writes them
 * with writeValue in constructor order, and CREATOR reads them back with readValue in that same
 * order. Adding or moving a field means changing both lists together.
 */
package i5

import android.os.Parcel
import android.os.Parcelable
import models.TicketTime

/**
 * What the ticket filter hands to the create-ticket screen, where it is applied as the draft:
 * dateTime becomes the ticket time and searchText its note.
 */
class AddressFilter(
    var originName: String? = null, var originId: Long? = null,
    var destinationName: String? = null, var destinationId: Long? = null,
    var dateTime: Long? = null, var searchText: String? = null
) : Parcelable {
    /**
     * Null while dateTime is unset. Otherwise it uses TicketTime's pattern, so a time of five past
     * nine ends in 09:05.
     */
    val time: String? get() = dateTime?.let { TicketTime.formatTime(it) }
    val note: String? get() = searchText

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue tags every value with its type, so nulls and Longs round-trip without
        // separate presence flags.
        listOf(originName, originId, destinationName, destinationId, dateTime, searchText).forEach { parcel.writeValue(it) }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AddressFilter> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                // readValue takes a class loader, and this class's own loader is passed for the
                // String and Long values.
                val loader = AddressFilter::class.java.classLoader
                AddressFilter(
                    readValue(loader) as String?, readValue(loader) as Long?, readValue(loader) as String?,
                    readValue(loader) as Long?, readValue(loader) as Long?, readValue(loader) as String?
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<AddressFilter>(size)
        }
    }
}
