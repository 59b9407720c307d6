// Stand-in for the hybrid web container's JS bridge callback (WindVane): the answer to a page's
// call, kept until the page reads it.
package android.taobao.windvane.jsbridge;

public class WVCallBackContext {
    private volatile String result;
    private volatile boolean succeeded;

    public void success(WVResult r) {
        succeeded = true;
        result = r.toJsonString();
    }

    /** Success with an empty result. */
    public void success() {
        success(new WVResult());
    }

    /** Failure with an empty result. */
    public void error() {
        error(new WVResult());
    }

    public void error(WVResult r) {
        succeeded = false;
        result = r.toJsonString();
    }

    public String getResult() {
        return result;
    }

    public boolean isSucceeded() {
        return succeeded;
    }
}
