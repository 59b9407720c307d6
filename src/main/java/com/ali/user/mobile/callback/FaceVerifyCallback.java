/*
 * Face verification callback that keeps CommonCallback's success and failure methods as they are.
 */
package com.ali.user.mobile.callback;

public interface FaceVerifyCallback extends CommonCallback {
}
