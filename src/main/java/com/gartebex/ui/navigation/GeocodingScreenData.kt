/*
 * Holds navigation settings for a geocoding screen and makes them Parcelable by hand.
 * writeToParcel writes the fields in constructor order, and Creator.createFromParcel reads them
 * back in exactly that order. Any field that is added, removed or moved must therefore change in
 * both places.
 */
package com.gartebex.ui.navigation

import android.os.Parcel
import android.os.Parcelable
import androidx.recyclerview.widget.RecyclerView
import models.Tariff

class GeocodingScreenData(val screenKey: String? = null,
                               val previousScreenKey: String? = null,
                               val isDestinationAddressRequired: Boolean = true,
                               val isNeedSearchOnMap: Boolean = true,
                               var currentAddressPosition: Int? = RecyclerView.NO_POSITION,
                               val myAddress: Tariff? = null,
                               var selectedAddress: String? = null) : Parcelable {

    override fun describeContents() = 0

    // Nullable values are preceded by a presence flag (0 = null, 1 = present)
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(screenKey)
        dest.writeString(previousScreenKey)
        // Booleans are stored as int 1 or 0 and read back as true for any non-zero value.
        dest.writeInt(if (isDestinationAddressRequired) 1 else 0)
        dest.writeInt(if (isNeedSearchOnMap) 1 else 0)
        // The default NO_POSITION is a non-null Int, so it is written as flag 1 followed by its
        // value. Only an explicit null writes the lone 0 flag.
        currentAddressPosition.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(it)
            }
        }
        myAddress.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                // The Tariff writes its fields inline, and the reader rebuilds it with
                // Tariff.CREATOR at the same point in the stream.
                it.writeToParcel(dest, flags)
            }
        }
        dest.writeString(selectedAddress)
    }

    class Creator : Parcelable.Creator<GeocodingScreenData> {
        /**
         * Each flag is read before its optional value. For example, 1 then 5 yields position 5,
         * while a single 0 yields null and consumes nothing more.
         */
        override fun createFromParcel(parcel: Parcel) = GeocodingScreenData(
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) Tariff.CREATOR.createFromParcel(parcel) else null,
            parcel.readString()
            )

        override fun newArray(size: Int) = arrayOfNulls<GeocodingScreenData?>(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android requires in order to find the
         * creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<GeocodingScreenData> = Creator()
    }
}
