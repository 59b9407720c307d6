package com.global.seller.center.business.dynamic.framework.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.global.seller.center.business.dynamic.framework.NetworkTaskListener;

/**
 * A widget of a dynamic page: made by the widget manager from its entity, it builds its view,
 * loads its data and follows the page's life cycle.
 */
public interface IWidget {

    void setWidgetEntity(WidgetEntity widgetEntity);

    void setApi(WidgetEntity.Data.Api api);

    void setWidgetParentId(String parentId);

    String getWidgetParentId();

    String getWidgetName();

    View getRootView();

    boolean hasData();

    boolean hasMtopApi();

    boolean hasMtopParams();

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    View onCreateView(LayoutInflater inflater, ViewGroup container);

    /**
     * Returns whether a request was sent.
     */
    boolean loadData(boolean useCache);

    String getUTPageName();

    void setNetworkTaskListener(NetworkTaskListener networkTaskListener);

    void bindData();
}
