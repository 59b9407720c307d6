// Stand-in for the gateway SDK's sign-in hook that can also be told that the session ended
// (outside code).
package com.taobao.tao.remotebusiness.login;

import android.os.Bundle;

public interface IRemoteLoginAdapter extends IRemoteLogin {
    void setSessionInvalid(Bundle extraData);
}
