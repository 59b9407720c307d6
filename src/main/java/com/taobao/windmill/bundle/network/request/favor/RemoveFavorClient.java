/*
 * Asynchronous remove-favorite request built on AbsFavorClient.
 */
package com.taobao.windmill.bundle.network.request.favor;

import com.taobao.windmill.bundle.network.MtopRequestListener;

import mtopsdk.mtop.domain.MtopRequest;

public class RemoveFavorClient extends AbsFavorClient {

    public RemoveFavorClient(FavorOptParam params, MtopRequestListener<Boolean> requestListener) {
        super(params, requestListener);
    }

    @Override
    public void configMtopRequest(MtopRequest mtopRequest) {
        super.configMtopRequest(mtopRequest);
        // Applied after the parent copies the params' flags, so encoding and session are required
        // regardless of the params.
        mtopRequest.setNeedEcode(true);
        mtopRequest.setNeedSession(true);
    }

    @Override
    public String getApiName() {
        return API();
    }

    /**
     * Static so the API name is available without building a client.
     */
    public static String API(){
        return "mtop.taobao.miniapp.user.remove.favorite";
    }

}
