/*
 * Builds MTOP clients bound to the app context and the app's ttid; buildBusiness wraps a request
 * in an MtopBusiness on the "INNER" Mtop instance, reading the ttid afresh on each call.
 */
package com.global.seller.center.middleware.net.mtop;

import app.runtime.global.AppGlobals;
import com.taobao.tao.remotebusiness.MtopBusiness;

import mp.AppInfo2;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;

public class MtopClientFactory {

    public static MtopBusiness buildBusiness(MtopRequest request) {
        String ttid = AppInfo2.getInstance().getTtid();
        return MtopBusiness.build(createMtop(), request, ttid);
    }

    public static Mtop createMtop() {
        String ttid = AppInfo2.getInstance().getTtid();
        return Mtop.instance("INNER", AppGlobals.getContext(), ttid);
    }
}
