/* Stand-in for the mini-app runtime's footprint request (the maker's runtime, which no file holds): the signed-in user's visit of a mini app, told to the gateway; the answer's text to the listener. */
package com.taobao.windmill.bundle.network.request.footprint;

import com.taobao.windmill.bundle.network.AsyncMtopRequestClient;
import com.taobao.windmill.bundle.network.MtopRequestListener;

public class AddFootprintClient extends AsyncMtopRequestClient<AddFootprintParam, String> {

    public AddFootprintClient(AddFootprintParam params, MtopRequestListener<String> listener) {
        super(params, listener);
    }

    @Override
    public String getApiName() {
        return "mtop.taobao.miniapp.footprint.add";
    }

    @Override
    public String getApiVersion() {
        return "1.0";
    }

    @Override
    public String configSuccessResponse(String response) {
        return response;
    }

    @Override
    public String configFailureResponse(String response) {
        return response;
    }
}
