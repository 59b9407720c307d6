/*
 * Pairs a search type constant with a keyword. A copy constructor duplicates a pair, and
 * toSearchType maps a selector position to a type. Both fields are vals, so an instance never
 * changes after construction.
 */
package com.bralelix.seller.product.view.model

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import kotlin.annotation.AnnotationRetention
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import kotlin.jvm.Transient

class SearchParams {

    /**
     * SOURCE retention removes the annotation from bytecode, so it only guides tooling; any Int is
     * still accepted at runtime.
     */
    @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
    annotation class SearchType

    @SearchType
    @JvmField
    val searchType: Int

    @JvmField
    val keyword: String

    constructor(@SearchType searchType: Int, keyword: String) {
        this.searchType = searchType
        this.keyword = keyword
    }

    constructor(params: SearchParams) {
        this.searchType = params.searchType
        this.keyword = params.keyword
    }

    companion object {
        /**
         * toSearchType never returns this value.
         */
        @SearchType
        const val TYPE_NONE = -1

        @SearchType
        const val TYPE_ID = 0

        @SearchType
        const val TYPE_NAME = 1

        @SearchType
        const val TYPE_SELLER_SKU = 2

        /**
         * Positions 0, 1 and 2 map to TYPE_ID, TYPE_NAME and TYPE_SELLER_SKU, whose values equal
         * the positions. Any other input, such as -1 or 5, falls back to TYPE_ID rather than
         * TYPE_NONE. A hook that supports this key overrides the whole mapping.
         */
        @SearchType
        @JvmStatic
        fun toSearchType(position: Int): Int {
            val surgeon = surgeon
            return if (InstrumentAPI.support(surgeon, "774219444")) {
                surgeon!!.`surgeon$dispatch`("774219444", arrayOf<Any?>(this, position)) as Int
            } else if (position == 0) {
                TYPE_ID
            } else if (position == 1) {
                TYPE_NAME
            } else if (position == 2) {
                return TYPE_SELLER_SKU
            } else {
                TYPE_ID
            }
        }

        // Hot-patch hook; when set, calls are redirected to the installed patch
        @Transient
        private var surgeon: ISurgeon? = null
    }
}
