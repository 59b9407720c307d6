package com.global.seller.center.business.dynamic.framework;

import com.global.seller.center.business.dynamic.framework.base.WidgetEntity;

import java.util.List;

/** Told of the home page's protocol: its widgets (none when it could not be had) and its notice. */
public interface ProtocolExListener {
    void onGetProtocolData(List<WidgetEntity> list);

    void onNotice(Notice notice);
}
