/*
 * Monitoring measure whose name is passed straight to Measure.
 */
package com.global.seller.center.middleware.track;

import com.alibaba.mtl.appmonitor.model.Measure;

public class LzdTrackMeasure extends Measure {
    public LzdTrackMeasure(String name) {
        super(name);
    }
}
