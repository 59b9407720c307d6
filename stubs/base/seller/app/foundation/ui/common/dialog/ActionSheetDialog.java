/*
 * Stand-in for the other app version's action sheet (its framework, which no file holds): a list
 * dialog of string resources that tells which row was picked.
 */
package base.seller.app.foundation.ui.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class ActionSheetDialog {
    public interface OnItemSelectedListener {
        void onItemSelected(View view, int position);
    }

    private final Context context;
    private CharSequence[] items = new CharSequence[0];
    private OnItemSelectedListener listener;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public void setItems(int[] itemIds, OnItemSelectedListener listener) {
        items = new CharSequence[itemIds.length];
        for (int i = 0; i < itemIds.length; i++) {
            items[i] = context.getText(itemIds[i]);
        }
        this.listener = listener;
    }

    public void show() {
        final AlertDialog[] dialog = new AlertDialog[1];
        dialog[0] = new AlertDialog.Builder(context).setItems(items, (d, which) -> {
            if (listener != null) {
                listener.onItemSelected(dialog[0].getListView().getChildAt(which), which);
            }
        }).create();
        dialog[0].show();
    }
}
