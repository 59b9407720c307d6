package com.global.seller.center.business.dynamic.framework;

import com.global.seller.center.business.dynamic.framework.base.WidgetEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A dynamic page as the gateway answers it: its widgets in order.
 */
public class WidgetEntityModel implements Serializable {
    public List<WidgetEntity> widgets;
}
