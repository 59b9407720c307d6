/* Stand-in for the member SDK's account-binding callback (a sign-in service, not rebuilt). */
package com.ali.user.open.ucc;

import java.util.Map;

public interface UccCallback {
    void onSuccess(String site, Map map);

    void onFail(String site, int errorCode, String message);
}
