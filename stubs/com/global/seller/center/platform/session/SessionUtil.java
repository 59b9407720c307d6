/*
 * Stand-in for the seller-center framework's user tracking (the maker's framework, not served):
 * handed on to the app's tracker (lib.app.shared.core.middleware.track.TrackUtils).
 */
package com.global.seller.center.platform.session;

import lib.app.shared.core.middleware.track.TrackUtils;

public class SessionUtil {
    /** The page shown again under its tracking name. */
    public static void updatePageName(String pageName, String trackName) {
        TrackUtils.expose(pageName, trackName);
    }
}
