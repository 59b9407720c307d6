package com.bralelix.android.seller.p4p.business.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.global.seller.center.dx.viewmodel.DXBasicViewModel;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * Base of the ads pages' view models. Every page is a list of the ads module's dynamic pages:
 * its list API, the section that next pages are appended to, its page name and the key of its
 * page state. Events for the page are posted on the status live data under their own ids.
 */
public abstract class P4PBaseViewModel extends DXBasicViewModel {

    public P4PBaseViewModel(@NonNull Application application) {
        super(application);
    }

    /** A native-url event of a card: objects[0] is the path or event id, objects[1] its version. */
    public abstract void handleNativeUrlEvent(DXEvent dxEvent, Object[] objects, DXRuntimeContext runtimeContext);

    public abstract String getListApi();

    public abstract String getListSecTag();

    public abstract String getListPageName();

    public abstract String getListPageKey();

    @Override
    public String getApiName() {
        return getListApi();
    }

    @Override
    public String getTargetId() {
        return getListSecTag();
    }

    @Override
    public String getName() {
        return getListPageName();
    }

    @Override
    public String getPageKey() {
        return getListPageKey();
    }

    @Override
    public String getAppId() {
        return "GMDXPages";
    }

    @Override
    public String getBizType() {
        return "AE_Seller_P4P";
    }

    public void postRouteAction(int id, Object data) {
        postData(id, data);
    }

    public void postEvent(int id, Object data) {
        postData(id, data);
    }

    public void postRouteParams(int id, Object data) {
        postData(id, data);
    }
}
