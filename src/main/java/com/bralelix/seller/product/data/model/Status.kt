/*
 * The product status strings. As a source-retained StringDef, it lets lint flag other literals
 * where a status is expected, but it does no runtime check.
 */
package com.bralelix.seller.product.data.model

import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.SOURCE)
@StringDef(
    Status.ONLINE,
    Status.OFFLINE,
    Status.PENDING_APPROVAL,
    Status.AUDIT_FAILURE,
    Status.PENDING_APPROVAL_TO_ONLINE,
    Status.PENDING_LAUNCH
)
/**
 * Allows the annotation on properties, parameters and type uses, such as a String inside a generic
 * type.
 */
@Target(
    AnnotationTarget.PROPERTY,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.TYPE
)
annotation class Status {

    companion object {
        /*在线*/
        const val ONLINE = "ONLINE"

        /*下架*/
        const val OFFLINE = "OFFLINE"

        /*待审核*/
        const val PENDING_APPROVAL = "PENDING_APPROVAL"

        /*审核失败*/
        const val AUDIT_FAILURE = "AUDIT_FAILURE"

        const val PENDING_APPROVAL_TO_ONLINE = "PENDING_APPROVAL_TO_ONLINE"

        /*待上架*/
        const val PENDING_LAUNCH = "PENDING_LAUNCH"
    }
}
