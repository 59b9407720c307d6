/*
 * Source-only annotation grouping string constants for down-shelf reason types.
 */
package com.bralelix.seller.product.data.model

/**
 * 原因类型
 */
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
annotation class DownShelfType {
    companion object {
        const val EXIT_POP_CHOICE_OFFLINE = "exit_pop_choice_offline"
    }
}
