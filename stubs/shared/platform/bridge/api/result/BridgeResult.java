/*
 * Stand-in for the other app version's bridge result (its framework, which no file holds): the
 * plug-in platform's own result, which the callback it is handed to takes; its result code is the
 * platform's error code.
 */
package shared.platform.bridge.api.result;

public class BridgeResult extends com.taobao.qianniu.qap.bridge.BridgeResult {
    public void setResultCode(String resultCode) {
        setErrorCode(resultCode);
    }
}
