/*
 * Stand-in for a helper that sits in AppCompat's package to reach its alert dialog's button
 * handler (no registry serves it): after a button's click, the handler's message that dismisses
 * the dialog (what = 1) is taken off the queue, so the dialog stays open.
 */
package androidx.appcompat.app;

public final class AlertDialogHelper {
    private static final int MSG_DISMISS_DIALOG = 1;

    private AlertDialogHelper() {
    }

    public static void removeDismissMessage(AlertDialog dialog) {
        dialog.mAlert.mHandler.removeMessages(MSG_DISMISS_DIALOG);
    }
}
