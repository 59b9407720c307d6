/* Stand-in for the hybrid web container's check of a page's bridge call (WindVane, not rebuilt). */
package android.taobao.windvane.jsbridge;

public interface WVJSAPIAuthCheck {
    boolean apiAuthCheck(String url, String objectName, String methodName, String params);
}
