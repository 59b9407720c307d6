/*
 * Two Context extensions: one copies plain text to the system clipboard under a label read from a
 * string resource and can show an info toast, the other reads the color state list of one theme
 * attribute.
 */
package com.alibaba.aliexpress.uikit.utils

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.ColorStateList
import androidx.annotation.StringRes
import androidx.appcompat.widget.TintTypedArray
import androidx.core.content.ContextCompat
import com.bralelix.common.util.ToastUtil
import resources.FloorAdapter

@JvmOverloads
fun Context.copyToClipboard(@StringRes label: Int, text: String, showToast: Boolean = true) {
    // When no clipboard service is found the function returns quietly, with no copy and no toast.
    val clipboard = ContextCompat.getSystemService(this, ClipboardManager::class.java) ?: return
    clipboard.setPrimaryClip(ClipData.newPlainText(this.getString(label), text))
    if (showToast) {
        ToastUtil.showResourceWithType(this, FloorAdapter.copySuccess, ToastUtil.ToastType.INFO)
    }
}

@SuppressLint("RestrictedApi")
fun Context.resolveColorStateList(attr: Int): ColorStateList? {
    val tintTypedArray = TintTypedArray.obtainStyledAttributes(this,null,intArrayOf(attr))
    // The typed array is recycled in the finally block after the return value is read, and also
    // when reading throws.
    try {
        return tintTypedArray.getColorStateList(0)
    } finally {
        tintTypedArray.recycle()
    }
}
