/*
 * Dismisses a dialog when data arrives and ignores messages. The dialog is held only weakly, so a
 * pending callback does not keep it alive.
 */
package app.callback2

import android.content.DialogInterface
import java.lang.ref.WeakReference

class DialogDismissCallback(@JvmField val dialogRef: WeakReference<DialogInterface>) :
    RefreshCallback {

    constructor(dialog: DialogInterface) : this(WeakReference(dialog))

    override fun onData(refresh: Boolean, data: Any?) {
        // Does nothing if the dialog was collected; the result of runCatching is discarded, so an
        // exception from dismiss is swallowed.
        runCatching{dialogRef.get()?.dismiss()}
    }

    override fun onMessage(refresh: Boolean, message: String?) {
    }
}
