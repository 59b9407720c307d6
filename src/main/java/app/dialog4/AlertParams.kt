/*
 * A mutable holder for dialog settings. Builders write to it, while AlertController and the dialog
 * classes read from it when the views are set up. The class is open so that dialog-specific
 * params, such as progress values, can extend it.
 */
package app.dialog4

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import kotlin.jvm.JvmField

open class AlertParams(mContext: Context) {
    @JvmField
    val context: Context = mContext

    @JvmField
    var cancelable: Boolean = false

    /**
     * Read by AlertController after each button click to decide whether to dismiss the dialog.
     */
    @JvmField
    var dismissOnClick = true

    @JvmField
    var dismissListener: DialogInterface.OnDismissListener? = null

    /**
     * 0 means no icon resource, in which case the icon drawable field is used instead.
     */
    @JvmField
    var iconId = 0

    @JvmField
    var negativeIcon: Drawable? = null

    @JvmField
    var negativeListener: DialogInterface.OnClickListener? = null

    @JvmField
    var negativeText: CharSequence? = null

    @JvmField
    var neutralIcon: Drawable? = null

    @JvmField
    var neutralListener: DialogInterface.OnClickListener? = null

    @JvmField
    var neutralText: CharSequence? = null

    @JvmField
    var positiveIcon: Drawable? = null

    @JvmField
    var positiveListener: DialogInterface.OnClickListener? = null

    @JvmField
    var positiveText: CharSequence? = null

    /**
     * 0 means the dialog resolves its theme from a theme attribute instead.
     */
    @JvmField
    var theme = 0

    @JvmField
    var title: CharSequence? = null

    @JvmField
    var icon: Drawable? = null
}
