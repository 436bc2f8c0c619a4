/*
 * Parcel helpers shared by the models. A reader must consume fields in exactly the order its
 * writer produced them, or every later field is misread.
 */
package models

import android.os.Parcel
import android.os.Parcelable
import model.Address
import model.GeoPoint

/** A Parcelable with no special contents. */
interface ParcelModel : Parcelable {
    override fun describeContents() = 0
}

/** A Parcelable.Creator that reads with [read]. */
inline fun <reified T> creator(crossinline read: (Parcel) -> T) = object : Parcelable.Creator<T> {
    override fun createFromParcel(parcel: Parcel) = read(parcel)
    override fun newArray(size: Int) = arrayOfNulls<T>(size)
}

/** A nullable Long: a presence flag (0 = null, 1 = present), then the value. */
fun Parcel.writeNullableLong(value: Long?) {
    // For example, null writes only 0, while 42 writes 1 and then 42.
    writeInt(if (value == null) 0 else 1)
    if (value != null) writeLong(value)
}

fun Parcel.readNullableLong(): Long? = if (readInt() != 0) readLong() else null

/**
 * The write order is name, components, optional id, then a presence int followed by latitude and
 * longitude.
 */
fun Parcel.writeAddress(address: Address) {
    writeString(address.name)
    writeStringList(address.components)
    writeNullableLong(address.id)
    val point = address.geoPoint()
    writeInt(if (point == null) 0 else 1)
    if (point != null) {
        writeDouble(point.latitude)
        writeDouble(point.longitude)
    }
}

/**
 * Arguments are evaluated left to right, so readDouble gives latitude first; a null name becomes
 * an empty string.
 */
fun Parcel.readAddress() = Address(
    readString() ?: "",
    ArrayList<String>().also { readStringList(it) },
    readNullableLong(),
    if (readInt() != 0) GeoPoint(readDouble(), readDouble()) else null
)
