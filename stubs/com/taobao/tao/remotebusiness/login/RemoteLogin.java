// Stand-in for the gateway SDK's registry of the app's sign-in hooks (outside code), one for
// each gateway instance.
package com.taobao.tao.remotebusiness.login;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.intf.Mtop;

public class RemoteLogin {
    private static final Map<String, IRemoteLogin> LOGINS = new ConcurrentHashMap<>();

    private static String key(Mtop mtop) {
        return mtop == null ? "INNER" : mtop.k();
    }

    public static void setLoginImpl(Mtop mtop, IRemoteLogin login) {
        if (login != null) {
            LOGINS.put(key(mtop), login);
        }
    }

    public static IRemoteLogin getLogin(Mtop mtop) {
        return LOGINS.get(key(mtop));
    }

    /** The hook of the instance of this id. */
    public static IRemoteLogin getLogin(String instanceId) {
        return LOGINS.get(instanceId == null ? "INNER" : instanceId);
    }

    /** Whether the instance holds a session and the app's hook, if any, deems it valid. */
    public static boolean isSessionValid(Mtop mtop, String userInfo) {
        IRemoteLogin login = getLogin(mtop);
        if (login != null) {
            return login.isSessionValid();
        }
        return mtop != null && mtop.getSid() != null && !mtop.getSid().isEmpty();
    }
}
