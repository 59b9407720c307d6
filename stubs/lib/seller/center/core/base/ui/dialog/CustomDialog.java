/*
 * Stand-in for the other app version's dialog (its framework, which no file holds): a title, a
 * text and up to two buttons, each telling the listener; the platform's alert dialog.
 */
package lib.seller.center.core.base.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The builder puts its title, text and button labels into a platform AlertDialog, adding a button
 * only for a label that was set; a button calls the listener given with it, and AlertDialog then
 * dismisses the dialog itself.
 */
public class CustomDialog extends AlertDialog {

    public interface DialogActionListener {
        void onCancel(CustomDialog dialog);

        void onConfirm(CustomDialog dialog);
    }

    CustomDialog(Context context) {
        super(context);
    }

    public static class CustomDialogBuilder {
        private String title;
        private String content;
        private String confirm;
        private String cancel;
        private DialogActionListener confirmListener;
        private DialogActionListener cancelListener;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setConfirm(String text, DialogActionListener listener) {
            confirm = text;
            confirmListener = listener;
        }

        public void setCancel(String text, DialogActionListener listener) {
            cancel = text;
            cancelListener = listener;
        }

        public CustomDialog build(Context context) {
            CustomDialog dialog = new CustomDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(content);
            if (confirm != null) {
                dialog.setButton(BUTTON_POSITIVE, confirm, (d, which) -> confirmListener.onConfirm(dialog));
            }
            if (cancel != null) {
                dialog.setButton(BUTTON_NEGATIVE, cancel, (d, which) -> cancelListener.onCancel(dialog));
            }
            return dialog;
        }
    }
}
