/*
 * Registers an account check callback with RuntimeManager and a GlobalChangeReceiver for the given
 * context, then answers login checks by refreshing the user token. The callback's mode decides the
 * path: mode 0 tries UserManager.refreshTokenWithRetry and reports its boolean result, while any
 * other mode reports failure at once. Each method first defers to a surgeon handler when
 * InstrumentAPI supports its id.
 */
package app.whitelist;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.seller.user.impl.UserManager;
import com.bralelix.shell.extra.GlobalChangeReceiver;

import app.auth.LoginCallback;
import env.ProviderUtils2;
import env.RuntimeManager;

public class AccountSwitchHelper {
    private static transient ISurgeon surgeonFlag;

    /**
     * The mode given here is stored in the callback and only read later, when a login check runs.
     */
    public static void handleAccountSwitch(Context context, int mode) {
        ISurgeon surgeon = surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1498593171")) {
            surgeon.surgeon$dispatch("-1498593171", new Object[]{context, Integer.valueOf(mode)});
            return;
        }
        RuntimeManager.getInstance().register(new AccountCheckCallback(mode));
        GlobalChangeReceiver.register(context);
    }

    public static class AccountCheckCallback implements LoginCallback {
        private static transient ISurgeon surgeonFlag;
        public final int mode;

        public AccountCheckCallback(int mode) {
            this.mode = mode;
        }

        public final void performCheck(@Nullable ResultListener listener) {
            ISurgeon surgeon = surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1028012345")) {
                surgeon.surgeon$dispatch("1028012345", new Object[]{this, listener});
                return;
            }
            // Non-default modes fail immediately without touching UserManager; with a null
            // listener the call does nothing at all.
            if (!isDefaultMode()) {
                if (listener != null) {
                    listener.onFailure();
                    return;
                }
                return;
            }
            boolean success = false;
            // An exception from the refresh is printed and counts as failure, since success stays
            // false.
            try {
                success = UserManager.INSTANCE.refreshTokenWithRetry(false, 3, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The listener may be null, in which case the refresh still runs but its outcome is
            // dropped.
            if (listener != null) {
                if (success) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
            }
        }

        public final boolean isDefaultMode() {
            ISurgeon surgeon = surgeonFlag;
            if (InstrumentAPI.support(surgeon, "-1891674781")) {
                return ((Boolean) surgeon.surgeon$dispatch("-1891674781", new Object[]{this})).booleanValue();
            }
            return this.mode == 0;
        }

        @Override // app.auth.LoginCallback
        public void checkLogin(Activity activity, ResultListener listener) {
            ISurgeon surgeon = surgeonFlag;
            if (InstrumentAPI.support(surgeon, "-1431756842")) {
                surgeon.surgeon$dispatch("-1431756842", new Object[]{this, activity, listener});
            } else {
                // The activity argument is not used; only the listener is passed on.
                performCheck(listener);
            }
        }

        @Override // env.ContextProvider
        public Context getContext() {
            return ProviderUtils2.getContext(this);
        }
    }
}
