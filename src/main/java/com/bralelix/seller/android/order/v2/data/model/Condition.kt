/*
 * Holds one order-list filter with its options, a default, the current choice and an optional
 * min/max range, and can be written to and read from a Parcel. findCurrentPosition locates the
 * current or default option by value, hasSelected tells whether the choice differs from the
 * default or a range is set, and reset restores both. The is-methods compare type with
 * ConditionType constants.
 */
package com.bralelix.seller.android.order.v2.data.model

import android.os.Build
import android.os.Parcel
import android.os.Parcelable

class Condition() : Parcelable {
    @JvmField
    var title: String? = null
    @ConditionType
    @JvmField
    var type: String? = null
    @JvmField
    var min: Long? = null
    @JvmField
    var max: Long? = null
    @JvmField
    var elements: List<OrderFilter>? = null
    @JvmField
    var defaultOption: OrderFilter? = null
    @JvmField
    var current: OrderFilter? = null

    fun findCurrentPosition(): Int {
        // The current choice wins over the default; with neither, or with no elements, the result
        // is -1.
        val target = current ?: defaultOption ?: return -1
        if (elements.isNullOrEmpty()) {
            return -1
        }
        // Options match by value, so the first equal value wins: target value "b" in elements [a,
        // b, b] gives 1.
        elements!!.forEachIndexed { index, element ->
            if (target.value == element.value) {
                return index
            }
        }
        return -1
    }

    fun hasSelected(): Boolean {
        // A current choice counts only if there is no default or its value differs from the
        // default's.
        if (current != null && (defaultOption == null || current!!.value != defaultOption!!.value)) {
            return true
        }
        // Both ends must be positive, with null counting as 0: min 5 with max null is not a
        // selection.
        if ((min ?: 0L) > 0 && (max ?: 0L) > 0) {
            return true
        }
        return false
    }

    fun reset() {
        current = defaultOption
        min = null
        max = null
    }

    /**
     * Reads must follow the exact order writeToParcel writes; changing one method means changing
     * the other the same way.
     */
    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        type = parcel.readString()
        min = parcel.readValue(Long::class.java.classLoader) as? Long
        max = parcel.readValue(Long::class.java.classLoader) as? Long
        // Android 13 and later use the class-typed readParcelable; older releases fall back to the
        // deprecated overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            current = parcel.readParcelable(OrderFilter::class.java.classLoader, OrderFilter::class.java)
            defaultOption = parcel.readParcelable(OrderFilter::class.java.classLoader, OrderFilter::class.java)
        } else {
            @Suppress("DEPRECATION")
            current = parcel.readParcelable(OrderFilter::class.java.classLoader)
            @Suppress("DEPRECATION")
            defaultOption = parcel.readParcelable(OrderFilter::class.java.classLoader)
        }
        elements = parcel.createTypedArrayList(OrderFilter.CREATOR)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(type)
        parcel.writeValue(min)
        parcel.writeValue(max)
        parcel.writeParcelable(current, flags)
        parcel.writeParcelable(defaultOption, flags)
        parcel.writeTypedList(elements)
    }

    fun isOrderBusinessType(): Boolean {
        return ConditionType.ORDER_BUSINESS_TYPE == type
    }

    fun isOrderStatus(): Boolean {
        return ConditionType.ORDER_STATUS == type
    }

    fun isOrderTab(): Boolean = type == ConditionType.ORDER_TAB

    fun isSort(): Boolean {
        return ConditionType.SORT == type
    }

    fun isDataRange(): Boolean = ConditionType.DATE_RANGE == type

    companion object CREATOR : Parcelable.Creator<Condition> {
        override fun createFromParcel(parcel: Parcel) = Condition(parcel)
        override fun newArray(size: Int): Array<Condition?> {
            return arrayOfNulls(size)
        }
    }
}
