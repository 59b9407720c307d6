/*
 * Monitoring dimension whose name is passed straight to Dimension.
 */
package com.global.seller.center.middleware.track;

import com.alibaba.mtl.appmonitor.model.Dimension;

public class LzdTrackDimension extends Dimension {


    public LzdTrackDimension(String name) {
        super(name);
    }


}
