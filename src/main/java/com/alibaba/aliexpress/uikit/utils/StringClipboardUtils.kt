/*
 * Copies a string to the system clipboard as plain text with the given label, empty by default,
 * and can show the copy-success info toast.
 */
package com.alibaba.aliexpress.uikit.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.core.content.ContextCompat
import com.bralelix.common.util.ToastUtil
import resources.FloorAdapter

@JvmOverloads
fun String.copyStringToClipboard(context: Context, label: String="", showToast: Boolean = true){
    // Returns without copying or toasting when no clipboard service is found.
    val clipboard = ContextCompat.getSystemService(context, ClipboardManager::class.java) ?: return
    clipboard.setPrimaryClip(ClipData.newPlainText(label, this))
    if (showToast) {
        ToastUtil.showResourceWithType(context, FloorAdapter.copySuccess, ToastUtil.ToastType.INFO)
    }
}
