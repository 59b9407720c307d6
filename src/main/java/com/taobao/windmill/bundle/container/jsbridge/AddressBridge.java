/*
 * Lets a JS page ask for an address choice by handing the request to the e-business service from
 * WMLServiceManager and relaying that service's callbacks to the waiting JS call. The service
 * found by choose is kept in a field, so later activity results and the destroy event reach the
 * same service instance. Until choose has run, those two hooks only call the base class.
 */
package com.taobao.windmill.bundle.container.jsbridge;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.container.service.IWMLEBizService;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.Status;

import java.util.Map;

public class AddressBridge extends ContainerBaseBridge {
    /**
     * Set on each choose call, possibly to null, and read by onActivityResult and onDestroy.
     */
    private IWMLEBizService eBizService;

    @JSBridgeMethod(uiThread = true)
    public void choose(Map<String, Object> param, final JSInvokeContext context) {
        this.eBizService = WMLServiceManager.getService(IWMLEBizService.class);
        IWMLEBizService service = this.eBizService;
        if (service != null) {
            service.chooseAddress(context.getContext(), param, new IWMLEBizService.IWMLEBizCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    context.success(result);
                }

                @Override
                public void onFail(Status status, Object errorInfo) {
                    context.failed(status, errorInfo);
                }

                @Override
                public void onFail(String errorType, String errorMsg, JSONObject data) {
                    // This failure form goes through callError, which wraps errorType and errorMsg
                    // into an errorCode/errorMsg object; the data argument is dropped.
                    AddressBridge.this.callError(context, errorType, errorMsg);
                }
            });
        } else {
            context.failed(Status.NOT_SUPPORTED);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IWMLEBizService service = this.eBizService;
        if (service != null) {
            service.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        IWMLEBizService service = this.eBizService;
        if (service != null) {
            service.onDestroy();
        }
        super.onDestroy();
    }
}
