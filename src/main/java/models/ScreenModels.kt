/*
 * Parcelable arguments passed between screens. Each writeToParcel writes its fields and each
 * CREATOR reads them back in the same order. Nullable strings go through writeString and
 * readString, which carry null.
 */
package models

import android.os.Parcel

/**
 * A saved ("my") address: its id, its name and the point it stands for. Screens pass it whole;
 * the point is written inline and read back through CREATOR.
 */
class Tariff(val id: Long, val name: String, private var order: Order?) : ParcelModel {
    /**
     * order stays null until setOrder is called or a parcel restores one.
     */
    fun order() = order

    /**
     * It takes a non-null Order, so this method cannot clear a set order.
     */
    fun setOrder(order: Order) {
        this.order = order
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        // A 0 or 1 flag comes first, then the Order's own address and id when present. CREATOR
        // checks the flag before delegating to Order.CREATOR.
        dest.writeInt(if (order == null) 0 else 1)
        order?.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = creator { Tariff(it.readLong(), it.readString() ?: "", if (it.readInt() != 0) Order.CREATOR.createFromParcel(it) else null) }
    }
}

/** The options of an active order, for the edit-options screen. */
class OptionsWithOrderId(val id: Long, val options: List<PaymentOption>) : ParcelModel {
    /**
     * Each PaymentOption writes its checked state, so the user's choices arrive with the list.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeTypedList(options)
    }

    companion object {
        @JvmField
        val CREATOR = creator { OptionsWithOrderId(it.readLong(), it.createTypedArrayList(PaymentOption.CREATOR) ?: emptyList()) }
    }
}

/**
 * OrderData is another name for OptionsWithOrderId.
 */
typealias OrderData = OptionsWithOrderId

/** The comment of an active order, for the edit-comment screen. */
class CommentWithOrderId(val orderId: Long, val comment: String?) : ParcelModel {
    /**
     * A null comment survives the round trip as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(orderId)
        dest.writeString(comment)
    }

    companion object {
        @JvmField
        val CREATOR = creator { CommentWithOrderId(it.readLong(), it.readString()) }
    }
}

/** The car of an accepted order, for the waiting screen. */
class CarInfoWithOrderId(val orderId: Long, val carInfo: String?) : ParcelModel {
    /**
     * A null carInfo survives the round trip as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(orderId)
        dest.writeString(carInfo)
    }

    companion object {
        @JvmField
        val CREATOR = creator { CarInfoWithOrderId(it.readLong(), it.readString()) }
    }
}

/** A finished order in the history list, for its details screen. */
class ShortOrderInfo(val orderId: Long) : ParcelModel {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeLong(orderId)

    companion object {
        @JvmField
        val CREATOR = creator { ShortOrderInfo(it.readLong()) }
    }
}

/** The page a new card is added through. */
class CardAdditionRef(val ref: String) : ParcelModel {
    /**
     * A null ref reads back as an empty string.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(ref)

    companion object {
        @JvmField
        val CREATOR = creator { CardAdditionRef(it.readString() ?: "") }
    }
}
