/*
 * Exposes a UI-thread JS bridge method, request, that serialises the request map to JSON and
 * passes it to WopcMtopRequest. A "method" value fills in a missing "type", and license checking
 * is enabled when either the environment's licenseEnable flag or the mtop service's force setting
 * is true.
 */
package com.taobao.windmill.bundle.bridge;

import com.alibaba.fastjson.JSON;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.wopc.WopcMtopRequest;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.service.IWMLMtopService;

import java.util.Map;

public class SendMtopBridge extends JSBridge{

    @JSBridgeMethod(uiThread = true)
    public void request(Map<String, Object> obj, JSInvokeContext context){
        // Unboxed directly, so the environment needs a Boolean "licenseEnable" entry.
        boolean licenseEnabled = (Boolean) context.mEnvInfo.get("licenseEnable");
        // Example: {"method":"x"} is sent as {"method":"x","type":"x"}; a map already holding
        // "type" keeps it.
        if(obj.get("method") != null && obj.get("type") == null){
            obj.put("type", obj.get("method"));
        }
        WopcMtopRequest.request(JSON.toJSONString(obj), context.mEnvInfo, licenseEnabled || WMLServiceManager.getService(IWMLMtopService.class).licenseForceEnable(), context);
    }
}
