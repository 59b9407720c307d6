/*
 * Exposes a UI-thread JS bridge method, request, that sends the request map to WopcMtopRequest as
 * a JSON string. A "method" entry is copied into "type" when no type is given, and license
 * checking is on if the environment's licenseEnable flag is set or the mtop service forces it.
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

public class MtopBridge extends JSBridge{

    @JSBridgeMethod(uiThread = true)
    public void request(Map<String, Object> obj, JSInvokeContext context){
        // The environment must carry a Boolean "licenseEnable" entry, since it is unboxed
        // directly.
        boolean licenseEnabled = (Boolean) context.mEnvInfo.get("licenseEnable");
        // Example: {"method":"x"} becomes {"method":"x","type":"x"}, while an existing "type" is
        // left unchanged.
        if(obj.get("method") != null && obj.get("type") == null){
            obj.put("type", obj.get("method"));
        }
        WopcMtopRequest.request(JSON.toJSONString(obj), context.mEnvInfo, licenseEnabled || WMLServiceManager.getService(IWMLMtopService.class).licenseForceEnable(), context);
    }
}
