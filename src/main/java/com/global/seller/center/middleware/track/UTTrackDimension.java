/*
 * Adds nothing; its implicit constructor uses Dimension's no-argument one.
 */
package com.global.seller.center.middleware.track;

import com.alibaba.mtl.appmonitor.model.Dimension;

public class UTTrackDimension extends Dimension {
}
