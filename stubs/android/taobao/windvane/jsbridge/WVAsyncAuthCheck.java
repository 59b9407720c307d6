/*
 * Stand-in for the hybrid web container's check of a bridge call that may answer later
 * (WindVane, not rebuilt): true when it took the call, whose callback then lets it run or not.
 */
package android.taobao.windvane.jsbridge;

public interface WVAsyncAuthCheck {
    boolean AsyncapiAuthCheck(String url, WVCallMethodContext context, AsyncAuthCheckCallBack callBack);

    interface AsyncAuthCheckCallBack {
        void callBackSuccess(String url, WVCallMethodContext context);

        void callBackFail(String url, WVCallMethodContext context);
    }
}
