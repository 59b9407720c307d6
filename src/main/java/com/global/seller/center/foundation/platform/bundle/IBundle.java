/*
 * Contract for a named bundle that can be initialised and can receive bundle events.
 */
package com.global.seller.center.foundation.platform.bundle;

import lib.center.app.core.foundation.bundle.base.BundleEvent;

public interface IBundle {
    String getName();

    void init();

    void onEvent(BundleEvent localMessage);

}
