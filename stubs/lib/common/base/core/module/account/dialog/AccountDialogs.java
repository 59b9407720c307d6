/*
 * Stand-in for the seller-center framework's account dialogs (the maker's framework, not served):
 * the limit of accounts, as common.seller.lib.base.ui.account.dialog.DialogHelper shows it.
 */
package lib.common.base.core.module.account.dialog;

import android.content.Context;

import com.global.seller.center.middleware.ui.view.DialogImp;

import common.seller.lib.base.ui.account.dialog.DialogHelper;

public class AccountDialogs {
    public static void showAccountLimitDialog(Context context, DialogImp.DialogImpListener listener) {
        DialogHelper.showMaxAccountDialog(context, listener);
    }
}
