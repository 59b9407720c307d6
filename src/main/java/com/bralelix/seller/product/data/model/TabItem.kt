/*
 * Holds one tab's code, name, child tabs and sort options. fastjson builds each class through its
 * no-arg constructor, and each class is also written to and read from an Android Parcel. Every
 * class writes its fields in a fixed order in writeToParcel, and its Parcel constructor reads them
 * back in that same order. Nested lists go through the nested classes' CREATOR objects. Every
 * parcel method first asks InstrumentAPI whether its key is supported for the companion's
 * surgeonFlag. If it is, the method returns what surgeonFlag's dispatch gives instead of running
 * its own body.
 */
package com.bralelix.seller.product.data.model

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONCreator
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import kotlin.jvm.JvmField

class TabItem @JSONCreator constructor() : Parcelable {
    /**
     * Expected to hold a TabCode constant, but the annotation is source-only, so any string or
     * null is accepted.
     */
    @TabCode
    @JvmField
    var tabCode: String? = null

    @JvmField
    var tabName: String? = null

    /**
     * Null when absent; writeTypedList records a null list and createTypedArrayList reads it back
     * as null.
     */
    @JvmField
    var tabInfos: List<ChildTabItem>? = null
    @JvmField
    var tabSorts: List<TabSort>? = null

    /**
     * Reads in the same order writeToParcel writes: code, name, child tabs, sorts. Reordering
     * either side shifts every later field. ChildTabItem and TabSort here name their CREATOR
     * companions.
     */
    constructor(parcel: Parcel) : this() {
        tabCode = parcel.readString()
        tabName = parcel.readString()
        tabInfos = parcel.createTypedArrayList(ChildTabItem)
        tabSorts = parcel.createTypedArrayList(TabSort)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // When the key is supported, the dispatch replaces the whole write and none of the fields
        // below are written.
        if (InstrumentAPI.support(surgeonFlag, "-1876794793")) {
            surgeonFlag!!.`surgeon$dispatch`("-1876794793", arrayOf<Any>(this, parcel, java.lang.Integer.valueOf(flags)))
            return
        }
        parcel.writeString(tabCode)
        parcel.writeString(tabName)
        parcel.writeTypedList(tabInfos)
        parcel.writeTypedList(tabSorts)
    }

    override fun describeContents(): Int {
        // 0 means the parcel holds no special objects such as file descriptors, unless the
        // dispatch returns another value.
        return if (InstrumentAPI.support(surgeonFlag, "1251109108")) surgeonFlag!!.`surgeon$dispatch`("1251109108", arrayOf<Any>(this)) as Int else 0
    }

    /**
     * Named CREATOR so Android finds it as the Parcelable creator; its private surgeonFlag is the
     * one every TabItem method checks.
     */
    companion object CREATOR : Parcelable.Creator<TabItem> {
        @Transient
        private var surgeonFlag: ISurgeon? = null

        override fun createFromParcel(parcel: Parcel) : TabItem  {

            return if (InstrumentAPI.support(surgeonFlag, "-95201911")) surgeonFlag!!.`surgeon$dispatch`("-95201911", arrayOf(this, parcel)) as TabItem else TabItem(parcel)
        }

        override fun newArray(size: Int) : Array<TabItem?> {

            // Gives an array of nulls of the requested length, for the framework to fill.
            return if (InstrumentAPI.support(surgeonFlag, "-417434572")) surgeonFlag!!.`surgeon$dispatch`("-417434572", arrayOf(this, java.lang.Integer.valueOf(size))) as Array<TabItem?> else arrayOfNulls<TabItem>(size)
        }
    }

    /**
     * One sort option, parcelled as its code and then its name.
     */
    class TabSort @JSONCreator constructor() : Parcelable {
        @JvmField
        var code: String? = null
        @JvmField
        var name: String? = null

        constructor(parcel: Parcel) : this () {
            code = parcel.readString()
            name = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (InstrumentAPI.support(surgeonFlag, "-1111916762")) {
                surgeonFlag!!.`surgeon$dispatch`("-1111916762", arrayOf<Any>(this, parcel, java.lang.Integer.valueOf(flags)))
                return
            }
            parcel.writeString(code)
            parcel.writeString(name)
        }

        override fun describeContents(): Int {
            return if (InstrumentAPI.support(surgeonFlag, "1963702341")) surgeonFlag!!.`surgeon$dispatch`("1963702341", arrayOf<Any>(this)) as Int else 0
        }

        /**
         * Each nested class has its own surgeonFlag, separate from TabItem's.
         */
        companion object CREATOR : Parcelable.Creator<TabSort> {
            @Transient
            private var surgeonFlag: ISurgeon? = null

            override fun createFromParcel(parcel: Parcel) : TabSort  {

                return if (InstrumentAPI.support(surgeonFlag, "-1755701205")) surgeonFlag!!.`surgeon$dispatch`("-1755701205", arrayOf(this, parcel)) as TabSort else TabSort(parcel)
            }

            override fun newArray(size: Int) : Array<TabSort?> {

                return if (InstrumentAPI.support(surgeonFlag, "1294440724")) surgeonFlag!!.`surgeon$dispatch`("1294440724", arrayOf(this, java.lang.Integer.valueOf(size))) as Array<TabSort?> else arrayOfNulls<TabSort>(size)
            }
        }


    }


    /**
     * Unlike the other classes, status and name have custom accessors. Every read and write of
     * them, including those in the Parcel constructor and writeToParcel, goes through a dispatch
     * check.
     */
    class ChildTabItem @JSONCreator constructor() : Parcelable {
        var status: String? = null
            get() {
                return if (InstrumentAPI.support(surgeonFlag, "213176976")) surgeonFlag!!.`surgeon$dispatch`("213176976", arrayOf(this)) as String? else field
            }
            set(value: String?) {
                // When dispatched, the backing field is left unchanged.
                if (InstrumentAPI.support(surgeonFlag, "918426958")) {
                    surgeonFlag!!.`surgeon$dispatch`("918426958", arrayOf<Any?>(this, value))
                    return
                }
                field = value
            }
        var name: String? = null
            get() {
                return if (InstrumentAPI.support(surgeonFlag, "-1453355159")) surgeonFlag!!.`surgeon$dispatch`("-1453355159", arrayOf(this)) as String? else field
            }
            set(value: String?) {
                if (InstrumentAPI.support(surgeonFlag, "1897873557")) {
                    surgeonFlag!!.`surgeon$dispatch`("1897873557", arrayOf<Any?>(this, value))
                    return
                }
                field = value
            }

        /**
         * Assigns through the setters, so a supported setter key can keep these parcel values from
         * being stored.
         */
        constructor(parcel: Parcel) : this () {
            status = parcel.readString()
            name = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (InstrumentAPI.support(surgeonFlag, "452589675")) {
                surgeonFlag!!.`surgeon$dispatch`("452589675", arrayOf<Any>(this, parcel, java.lang.Integer.valueOf(flags)))
                return
            }
            parcel.writeString(status)
            parcel.writeString(name)
        }

        override fun describeContents(): Int {
            return if (InstrumentAPI.support(surgeonFlag, "-1178986400")) surgeonFlag!!.`surgeon$dispatch`("-1178986400", arrayOf<Any>(this)) as Int else 0
        }

        companion object CREATOR : Parcelable.Creator<ChildTabItem> {
            @Transient
            private var surgeonFlag: ISurgeon? = null

            override fun createFromParcel(parcel: Parcel) : ChildTabItem  {

                return if (InstrumentAPI.support(surgeonFlag, "1408339953")) surgeonFlag!!.`surgeon$dispatch`("1408339953", arrayOf(this, parcel)) as ChildTabItem else ChildTabItem(parcel)
            }

            override fun newArray(size: Int) : Array<ChildTabItem?> {

                return if (InstrumentAPI.support(surgeonFlag, "-89944962")) surgeonFlag!!.`surgeon$dispatch`("-89944962", arrayOf(this, java.lang.Integer.valueOf(size))) as Array<ChildTabItem?> else arrayOfNulls<ChildTabItem>(size)
            }
        }


    }
}
