/*
 * Adds nothing; its implicit constructor uses Measure's no-argument one.
 */
package com.global.seller.center.middleware.track;

import com.alibaba.mtl.appmonitor.model.Measure;

public class UTTrackMeasure extends Measure {
}
