/* Stand-in for the member SDK's user-token provider (a sign-in service, not rebuilt). */
package com.ali.user.open.ucc;

import com.ali.user.open.core.callback.MemberCallback;

public interface UccDataProvider {
    void getUserToken(String site, MemberCallback<String> callback);
}
