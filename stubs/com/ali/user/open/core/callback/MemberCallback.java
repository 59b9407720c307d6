/* Stand-in for the member SDK's answer callback (a sign-in service, not rebuilt). */
package com.ali.user.open.core.callback;

public interface MemberCallback<T> {
    void onSuccess(T result);

    void onFailure(int code, String message);
}
