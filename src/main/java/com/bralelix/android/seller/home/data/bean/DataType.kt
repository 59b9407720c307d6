/*
 * Holds three string constants; with source retention the annotation itself is dropped after
 * compiling.
 */
package com.bralelix.android.seller.home.data.bean

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class DataType{
    companion object{
        const val API = "api"
        const val COMPLETION = "completion"
        const val FAILED = "failed"
    }
}
