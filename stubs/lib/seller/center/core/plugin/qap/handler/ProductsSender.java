/*
 * Stand-in for the other app version's product sender (its framework, which no file holds): the
 * products picked ("data") posted as the page result of code 2, as the app's product picker does.
 */
package lib.seller.center.core.plugin.qap.handler;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.bridge.CallbackContext;

public class ProductsSender {
    public void send(CallbackContext callbackContext, JSONObject biz) {
        OrdersSender.post(2, callbackContext, biz);
    }
}
