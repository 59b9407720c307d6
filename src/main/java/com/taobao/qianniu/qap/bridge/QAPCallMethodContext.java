/*
 * Groups what one method invocation needs into public fields: the target instance, its request and
 * callback, plus a request code, result code and Intent.
 */
package com.taobao.qianniu.qap.bridge;

import android.content.Intent;

public class QAPCallMethodContext {
    public Object classinstance;
    public RequestContext requestContext;
    public CallbackContext callbackContext;
    public int requestCode;
    public int resultCode;
    public Intent data;
}
