/*
 * Checks feedback text for two exact command strings and runs the matching action instead of
 * treating the text as feedback, returning true when one was handled.
 */
package com.bralelix.android.seller.mine.feedback

import android.content.Context
import android.content.Intent
import com.alibaba.aliexpress.uikit.utils.copyStringToClipboard
import com.bralelix.shell.appstart.initImpl.ScanActivity
import com.ta.utdid2.device.UTDevice
import dialog.AlertDialogBuilder

object SpecialContentHandler {
    @JvmStatic
    fun handleContent(context: Context, content: String): Boolean{
        return try {
            when(content){
                "///scan///" -> {
                    context.startActivity(Intent(context, ScanActivity::class.java))
                    // Returning here exits handleContent directly, so only unmatched text reaches
                    // the false below.
                    return true
                }
                "///did///" -> {
                    val utdid = UTDevice.getUtdid(context)
                    utdid.copyStringToClipboard(context)
                    AlertDialogBuilder(context).setMessage(utdid).show()
                    return true
                }
            }
            false
        }catch (e: Throwable){
            false
        }
    }
}
