/*
 * Models one product filter. fastjson builds it through the no-argument constructor, and Android
 * passes it between components as a Parcelable. The offered choices are the terms in filterTerm,
 * and the chosen one is held in currentTerm, which can be read or set by position. addToParams
 * copies the chosen term's value into a request parameter map under filterKey. getDataType maps
 * the filter type to a list view type and caches it on the first call, so later changes to type do
 * not change the result.
 */
package com.bralelix.seller.product.data.model

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import app.ui.widget.NamedItem
import com.alibaba.aliexpress.uikit.model.TypeData
import com.alibaba.fastjson.annotation.JSONCreator
import com.alibaba.fastjson.annotation.JSONField
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

class ProductFilter @JSONCreator constructor() : Parcelable, TypeData {
    /**
     * Lists the allowed values for type. With source retention the annotation only marks fields in
     * source and is absent at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Type {
        companion object {
            const val CASCADE = "cascade"
            const val RADIO = "radio"
            const val SINGLE_CASCADE= "singleCascade"
        }
    }

    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Code {
        companion object {
            const val CATEGORY = "CATEGORY"
            const val SHIP_FROM_CODE = "SHIPFROMCODE"
            const val STOCK = "STOCK"
            const val STOCK_TYPE = "STOCKINGTYPE"
        }
    }

    @Code
    @JvmField
    var filterCode: String? = null

    @JvmField
    var filterName: String? = null

    @Type
    @JvmField
    var type: String? = null

    @JvmField
    var filterKey: String? = null

    @JvmField
    var filterTerm: List<Term>? = null

    /**
     * Holds the selection state. fastjson skips it in both directions, but it is still written to
     * and read from the parcel.
     */
    @JSONField(deserialize = false, serialize = false)
    @JvmField
    var currentTerm: Term? = null

    /**
     * Caches the result of getDataType. It is null until the first call and is not parcelled, so a
     * restored copy recomputes it.
     */
    @JSONField(deserialize = false, serialize = false)
    private var mViewType: Int? = null

    /**
     * Leaves params untouched when filterKey, currentTerm or its value is null. Otherwise it
     * overwrites any entry for that key, so key k with a selected value v puts k=v.
     */
    @JSONField(deserialize = false, serialize = false)
    fun addToParams(params: MutableMap<String, String>) {
        val key = this.filterKey ?: return
        currentTerm?.let { currentTerm ->
            currentTerm.value?.let { value ->
                params[key] = value
            }
        }
    }

    /**
     * Finds the selection by comparing values rather than object identity, so a currentTerm
     * restored from a parcel still matches. The first term with an equal value wins: values a, b,
     * b with current value b give 1, and no match gives -1.
     */
    fun getCurrentIndex(): Int {
        val currentTerm = this.currentTerm ?: return -1
        val filterTerm = this.filterTerm ?: return -1
        val size = filterTerm.size
        if (size == 0) {
            return -1
        }

        for (i in 0 until size) {
            val term = filterTerm[i]
            if (term.value == currentTerm.value) {
                return i
            }
        }

        return -1
    }

    /**
     * An index outside the list, such as -1, clears the selection, while a null list leaves
     * currentTerm as it was.
     */
    fun setCurrentIndex(index: Int) {
        val filterTerm = this.filterTerm ?: return
        if (index in 0 until filterTerm.size) {
            this.currentTerm = filterTerm[index]
        } else {
            this.currentTerm = null
        }
    }

    /**
     * Pairs a name with a value. getName exposes the name for NamedItem, and the value is what
     * addToParams sends and what getCurrentIndex compares.
     */
    open class Term @JSONCreator constructor() : Parcelable, NamedItem {
        @JvmField
        var name: String? = null
        @JvmField
        var value: String? = null

        override fun getName(): CharSequence? = name

        constructor(parcel: Parcel) : this() {
            this.name = parcel.readString()
            this.value = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(value)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Term> {
            override fun createFromParcel(parcel: Parcel): Term {
                return Term(parcel)
            }

            override fun newArray(size: Int): Array<Term?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. On API 33 and above it uses the
     * type-checked readParcelable overload, and older versions use the deprecated one.
     */
    constructor(parcel: Parcel) : this() {
        filterCode = parcel.readString()
        filterName = parcel.readString()
        type = parcel.readString()
        filterKey = parcel.readString()
        filterTerm = parcel.createTypedArrayList(Term.CREATOR)
        currentTerm = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            parcel.readParcelable(Term::class.java.classLoader, Term::class.java)
        } else {
            parcel.readParcelable(Term::class.java.classLoader)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(filterCode)
        parcel.writeString(filterName)
        parcel.writeString(type)
        parcel.writeString(filterKey)
        parcel.writeTypedList(filterTerm)
        parcel.writeParcelable(currentTerm, flags)
    }

    override fun getDataType(): Int {
        val viewType = mViewType
        if (viewType != null) {
            return viewType
        }
        // Radio filters use view type 3, all others 2; the result is cached.
        mViewType = if (type == Type.RADIO) {
            3
        } else {
            2
        }
        return mViewType!!
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductFilter> {
        override fun createFromParcel(parcel: Parcel): ProductFilter {
            return ProductFilter(parcel)
        }

        override fun newArray(size: Int): Array<ProductFilter?> {
            return arrayOfNulls(size)
        }
    }
}
