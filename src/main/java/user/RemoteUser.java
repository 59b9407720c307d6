/*
 * A user identity that also carries the platform's MediaSessionManager.RemoteUserInfo, built from
 * the same package name, pid and uid.
 */
package user;

import android.media.session.MediaSessionManager;

import androidx.annotation.RequiresApi;

@RequiresApi
public final class RemoteUser extends UserIdentity {
    public final MediaSessionManager.RemoteUserInfo userInfo;
    public RemoteUser(String packageName, int pid, int uid) {
        super(packageName, pid, uid);
        userInfo = new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }
}
