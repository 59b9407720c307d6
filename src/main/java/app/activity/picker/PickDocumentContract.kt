/*
 * Wraps the visual-media picker contract: when replaceOpenDocument is true and the parent builds
 * an ACTION_OPEN_DOCUMENT intent, an ACTION_PICK intent with the same MIME type is returned
 * instead, and any other intent is returned as the parent built it.
 */
package app.activity.picker

import android.content.Context
import android.content.Intent
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia as IntentResultContract

/**
 * 在 replaceOpenDocument 为 true 时，将 OPEN_DOCUMENT 的选择意图替换为 PICK，并保留原 mimeType。
 */
class PickDocumentContract(private val replaceOpenDocument: Boolean = true) : IntentResultContract() {

    override fun createIntent(context: Context, input: PickVisualMediaRequest): Intent {
        val intent = super.createIntent(context, input)

        if (replaceOpenDocument && intent.action == Intent.ACTION_OPEN_DOCUMENT) {
            //获取传入时附带的 mimeType
            val mimeType = intent.type

            // Only the type is copied, so nothing else set on the parent's intent carries over to
            // the new one.
            return Intent(Intent.ACTION_PICK).apply {
                type = mimeType
            }
        }

        return intent
    }
}
