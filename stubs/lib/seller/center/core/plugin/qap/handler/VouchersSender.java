/*
 * Stand-in for the other app version's voucher sender (its framework, which no file holds): the
 * vouchers picked ("data") posted as the page result of code 8, the code under which the main
 * process's binder dispatches vouchers.
 */
package lib.seller.center.core.plugin.qap.handler;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.bridge.CallbackContext;

public class VouchersSender {
    public void send(CallbackContext callbackContext, JSONObject biz) {
        OrdersSender.post(8, callbackContext, biz);
    }
}
