// Stand-in for the security SDK's flow-control callback (the maker's SDK, not served).
package com.alibaba.wireless.security.open.middletier.fc;

import java.util.HashMap;

public interface IFCActionCallback {
    void onAction(long id, FCAction.FCMainAction mainAction, long subAction, HashMap hashMap);

    void onPreAction(long id, boolean needPreAction);
}
