/*
 * Describes one list floor: icon, text, action URL, height, divider flags, text color, optional
 * tips, extra JSON, tracking data, view type and corner style.
 */
package com.bralelix.android.seller.mine.bean

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.alibaba.fastjson.JSONObject

/**
 * As a data class, its equals, hashCode and copy use only constructor values, so the body property
 * hasRedPoint is left out of all three.
 */
data class CommonFloorBean(
    @DrawableRes
    val drawableId: Int,
    val content: String,
    val actionUrl: String,
    val height: Float,
    val needTopSpline: Boolean = false,
    val needBottomSpline: Boolean = false,
    val needMiddleSpline: Boolean = true,
    @ColorInt
    val contentTextColor: Int = Color.WHITE,
    val tipsMessage: String? = null,
    val extData: JSONObject? = null,
    val type: ViewHolderType = ViewHolderType.NORMAL,
    val cornerStyle: CornerStyle = CornerStyle.NONE,
    val trackParams: TrackParams?=null
) {
    /**
     * 是否需要展示红点，Mutable字段
     */
    var hasRedPoint: Boolean = false
}
