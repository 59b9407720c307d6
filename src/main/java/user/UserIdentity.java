/*
 * Identifies a caller by package name, pid and uid, with an equality rule that ignores the pid
 * when either side's pid is negative.
 */
package user;

import android.text.TextUtils;

import androidx.core.util.ObjectsCompat;

public class UserIdentity implements ProxyGuard {
    public String packageName;
    public int pid;
    public int uid;

    public UserIdentity(String packageName, int pid, int uid) {
        this.packageName = packageName;
        this.pid = pid;
        this.uid = uid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof UserIdentity)) {
            return false;
        }

        UserIdentity otherUser = (UserIdentity) o;
        // A negative pid on either side matches any pid: ("pkg", -1, 1000) equals ("pkg", 42,
        // 1000).
        if (pid < 0 || otherUser.pid < 0) {
            return TextUtils.equals(packageName, otherUser.packageName) && uid == otherUser.uid;
        }
        return TextUtils.equals(packageName, otherUser.packageName)
                && pid == otherUser.pid
                && uid == otherUser.uid;
    }

    @Override
    public int hashCode() {
        // Leaves out the pid, so objects that are equal under the pid-ignoring rule still share a
        // hash code.
        return ObjectsCompat.hash(packageName, uid);
    }
}
