/*
 * Parcelable cascade node: a name and a value, each with a path, plus a leaf flag.
 */
package com.bralelix.seller.product.data.model

import android.os.Parcelable

interface Cascade : Parcelable {
    fun getName(): String

    fun getNamePath(): Array<String>?

    fun getShowName(): String

    fun getValue(): String

    fun getValuePath(): Array<String>?

    fun isLeaf(): Boolean
}
