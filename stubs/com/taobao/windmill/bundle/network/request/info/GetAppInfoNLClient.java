/* Stand-in for the mini-app runtime's app-information request of a preview (the maker's runtime, which no file holds): the same request, sent without the session. */
package com.taobao.windmill.bundle.network.request.info;

import mtopsdk.mtop.domain.MtopRequest;

public class GetAppInfoNLClient extends GetAppInfoClient {

    public GetAppInfoNLClient(GetAppInfoParam params) {
        super(params);
    }

    @Override
    public void configMtopRequest(MtopRequest mtopRequest) {
        super.configMtopRequest(mtopRequest);
        mtopRequest.setNeedSession(false);
    }
}
