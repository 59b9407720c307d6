/*
 * Marks strings that should hold one of the tab codes listed here. The retention is source only,
 * so the annotation is gone after compilation and nothing checks it at runtime.
 */
package com.bralelix.seller.product.data.model

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
public annotation class TabCode {
    companion object {
        const val POP = "POP"
        const val POP_CHOICE = "POP_CHOICE"
        const val LOCAL_POP = "LOCAL_POP"
        const val LOCAL_SERVICE = "LOCAL_SERVICE"
        const val ONE_STOP_SERVICE = "ONE_STOP_SERVICE"
    }
}
