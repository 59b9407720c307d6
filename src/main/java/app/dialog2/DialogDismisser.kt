/*
 * Runnable that dismisses a dialog when run, reaching it only through a weak reference.
 */
package app.dialog2

import android.content.DialogInterface
import java.lang.ref.WeakReference

class DialogDismisser constructor(dialog: DialogInterface): Runnable {
    val dialogRef: WeakReference<DialogInterface> = WeakReference(dialog)

    override fun run() {
        // Does nothing once the dialog has already been garbage-collected.
        dialogRef.get()?.dismiss()
    }
}
