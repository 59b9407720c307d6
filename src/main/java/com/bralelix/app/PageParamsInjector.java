/*
 * Request callback that copies the page name last recorded by TrackUtil into the headers of each
 * outgoing request.
 */
package com.bralelix.app;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.security.sign.CommonHeaderUtil;
import app.net.request.AccountSessionInfo;
import app.net.request.Engine;
import app.net.request.ExtraParams;
import app.monitor4.TrackUtil;

public class PageParamsInjector implements AccountSessionInfo.AccountSessionCallback{

    private static transient ISurgeon $surgeonFlag;

    @Override
    public void onPrepareRequest(Engine engine, AccountSessionInfo session, ExtraParams.HeadersBuilder headers) {
        ISurgeon surgeon = PageParamsInjector.$surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "-704849899")) {
            // Read at request time, so each request carries the page current when it is prepared.
            // A null or empty name adds no headers.
            String pageName = TrackUtil.lastPageName;
            if (!TextUtils.isEmpty(pageName)) {
                // Cut to 100 characters before escaping, so the escaped header value can still be
                // longer than 100.
                if (pageName.length() > 100) {
                    pageName = pageName.substring(0, 100);
                }
                pageName = CommonHeaderUtil.escapeHeaderValue(pageName);
                // The same value goes under both "p" and "scenario".
                headers.put("p", pageName);
                headers.put("scenario", pageName);
            }
            return;
        } else {
            surgeon.surgeon$dispatch("-704849899", new Object[]{this, engine, session, headers});
        }

    }
}
