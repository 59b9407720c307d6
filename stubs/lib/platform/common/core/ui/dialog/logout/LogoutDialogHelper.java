/*
 * Stand-in for the framework's log-out dialogs (the maker's framework, not served): the
 * middleware's confirm dialog asking to log out of every account (cancel: only this one) or of
 * this account.
 */
package lib.platform.common.core.ui.dialog.logout;

import android.app.Activity;

import com.global.seller.center.middleware.ui.view.DialogImp;

public class LogoutDialogHelper {
    public static void showLogoutAllDialog(Activity activity, DialogImp.DialogImpListener listener) {
        show(activity, "Log out of all accounts on this device?", "This account only", "Log out all", listener);
    }

    public static void showLogoutCurrentDialog(Activity activity, DialogImp.DialogImpListener listener) {
        show(activity, "Do you want to log out of this account?", "Cancel", "Log out", listener);
    }

    private static void show(Activity activity, String content, String cancel, String confirm, DialogImp.DialogImpListener listener) {
        new DialogImp.DialogBuilder().setTitle("Log out").setContent(content)
                .setCancel(cancel, listener).setConfirm(confirm, listener).create(activity).show();
    }
}
