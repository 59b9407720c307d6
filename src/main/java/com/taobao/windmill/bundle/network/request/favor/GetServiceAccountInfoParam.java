package com.taobao.windmill.bundle.network.request.favor;

/** The mini app whose service account is asked for: the same parameter as a follow's. */
public class GetServiceAccountInfoParam extends FavorOptParam {

    public GetServiceAccountInfoParam(String appId) {
        super(appId);
    }
}
