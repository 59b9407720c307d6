/*
 * Stand-in for the seller-center framework's account dialogs (the maker's framework, not served):
 * the app's DialogImp with the limit of accounts, or the question before the signed-in account is
 * removed.
 */
package common.seller.lib.base.ui.account.dialog;

import android.content.Context;

import com.global.seller.center.middleware.ui.view.DialogImp;

import common.seller.lib.base.home.R;

public class DialogHelper {
    public static void showMaxAccountDialog(Context context, DialogImp.DialogImpListener listener) {
        new DialogImp.DialogBuilder()
                .setContent(context.getString(R.string.account_manage_max_tip))
                .setConfirm(context.getString(R.string.lazada_global_confirm), listener)
                .create(context).show();
    }

    public static void showRemoveAccountDialog(Context context, DialogImp.DialogImpListener listener) {
        new DialogImp.DialogBuilder()
                .setContent(context.getString(R.string.account_manage_remove_tip))
                .setCancel(context.getString(R.string.lazada_global_cancel), listener)
                .setConfirm(context.getString(R.string.lazada_global_confirm), listener)
                .create(context).show();
    }
}
