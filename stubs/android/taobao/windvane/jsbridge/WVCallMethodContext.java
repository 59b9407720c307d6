/* Stand-in for the hybrid web container's description of a bridge call (WindVane, not rebuilt). */
package android.taobao.windvane.jsbridge;

public class WVCallMethodContext {
    public String objectName;
    public String methodName;
    public String params;
}
