package common.aliexpress.seller.app.main.module.privacy;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * The privacy agreement's dialog: the policy with an agree and a disagree button, each click told
 * to the listener set (BUTTON_POSITIVE agrees, BUTTON_NEGATIVE disagrees). It can't be cancelled.
 */
public class PrivacyAlertDialog {
    private final AlertDialog dialog;
    private DialogInterface.OnClickListener listener;

    public PrivacyAlertDialog(Context context) {
        DialogInterface.OnClickListener onButton = (dialogInterface, which) -> {
            if (listener != null) {
                listener.onClick(dialogInterface, which);
            }
        };
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.privacy_title)
                .setMessage(HtmlCompat.fromHtml(context.getString(R.string.privacy_policy_content), 0))
                .setPositiveButton(R.string.privacy_agree, onButton)
                .setNegativeButton(R.string.privacy_reject, onButton)
                .setCancelable(false)
                .create();
    }

    public void setOnButtonClickListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }
}
