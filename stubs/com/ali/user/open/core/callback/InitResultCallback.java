/* Stand-in for the member SDK's start callback (a sign-in service, not rebuilt). */
package com.ali.user.open.core.callback;

public interface InitResultCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
