package shared.lib.app.core.middleware.common.env;

import android.content.Context;

import com.bralelix.seller.user.impl.UserManager;
import com.bralelix.seller.user.service.pojo.AccountItem;
import com.global.seller.center.foundation.session.domain.Account;

import app.util7.PackageConfig;
import appcontext.AppContextHolder;

/** The app's context, package and signed-in account, as the push service reads them. */
public class AppContext {

    public static Context getContext() {
        return AppContextHolder.getContext();
    }

    /** The prefix of the app's own intent actions: its package name. */
    public static String getPackagePrefix() {
        return PackageConfig.getPackageName();
    }

    /** The signed-in account; one with no user id where no one is signed in. */
    public static Account getCurrentAccount() {
        AccountItem item = UserManager.INSTANCE.getCurrentAccountItem();
        Account account = new Account();
        account.userId = item == null ? null : String.valueOf(item.userId);
        return account;
    }
}
