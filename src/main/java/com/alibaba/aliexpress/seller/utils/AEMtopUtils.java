/*
 * Sends one mtop request described by an AeBelveRel scene. The scene's API name, version and
 * headers build the request, and a wrapper listener relays each outcome to the caller's listener.
 * The runtime config decides whether the HTTPSECURE protocol is added. The method returns nothing,
 * so results reach the caller only through the listener.
 */
package com.alibaba.aliexpress.seller.utils;

import base.seller.middleware.core.framework.config.env.RuntimeEnv;
import base.seller.middleware.core.framework.net.MtopParams;
import base.seller.middleware.core.framework.net.builder.MtopBuilderFactory;

import com.alibaba.aliexpress.seller.header.AeBelveRel;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.intf.MtopBuilder;

public class AEMtopUtils {
    public static void sendRequest(AeBelveRel scene, final IRemoteBaseListener listener){

        // scene must not be null, since its fields are read here.
        MtopBuilder builder = MtopBuilderFactory.create(MtopParams.buildRequest(scene.apiName, scene.apiVersion, scene.headers));

        // The wrapper lets callers pass a null listener. Each of the three callbacks forwards its
        // arguments unchanged, or does nothing when listener is null.
        IRemoteBaseListener remoteBaseListener= new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object o) {
                if (null != listener){
                    listener.onSuccess(requestType, response, baseOutDo, o);
                }
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object o) {
                if (null != listener){
                    listener.onError(requestType, response, o);
                }
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object o) {
                if (null != listener){
                    listener.onSystemError(requestType, response, o);
                }
            }
        };

        // Both branches use POST and the same wrapper; the HTTPS branch only adds
        // ProtocolEnum.HTTPSECURE.
        if(RuntimeEnv.getInstance().getConfig().isHttps()){
            builder.reqMethod(MethodEnum.POST).c(remoteBaseListener)
                    .y(ProtocolEnum.HTTPSECURE)
                    .g();
        }else {
            builder.reqMethod(MethodEnum.POST).c(remoteBaseListener).g();
        }
    }
}
