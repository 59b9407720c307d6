/*
 * Stand-in for the other app version's sign-in listener registry (its framework, which no file
 * holds): the plug-in processes' listeners of the sign-in's data, kept as the platform's remote
 * callback list keeps them (a listener whose process dies is dropped).
 */
package lib.foundation.shared.core.biz.login;

import android.os.RemoteCallbackList;

import com.global.seller.center.foundation.session.ILoginListener;

public class LoginListenerRegistry {
    private static final LoginListenerRegistry INSTANCE = new LoginListenerRegistry();

    private final RemoteCallbackList<ILoginListener> listeners = new RemoteCallbackList<>();

    public static LoginListenerRegistry getInstance() {
        return INSTANCE;
    }

    public void register(ILoginListener listener) {
        listeners.register(listener);
    }

    public void unregister(ILoginListener listener) {
        listeners.unregister(listener);
    }
}
