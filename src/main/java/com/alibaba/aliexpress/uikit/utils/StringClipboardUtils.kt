package com.alibaba.aliexpress.uikit.utils

import android.content.Context
import app.chat.ClipboardUtil

/** Puts a text on the system clipboard. */
object StringClipboardUtils {
    @JvmStatic
    fun copyStringToClipboard(text: String, context: Context): Boolean =
        ClipboardUtil.copyToClipboard(context, "text", text)
}
