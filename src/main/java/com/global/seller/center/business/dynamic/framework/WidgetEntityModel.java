package com.global.seller.center.business.dynamic.framework;

import com.global.seller.center.business.dynamic.framework.base.WidgetEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A dynamic page as the gateway answers it: its widgets in order, and the notice shown above them.
 */
public class WidgetEntityModel implements Serializable {
    public List<WidgetEntity> widgets;
    public Notice notice;
}
