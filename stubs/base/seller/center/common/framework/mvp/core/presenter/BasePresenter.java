/*
 * Stand-in for the seller-center framework's presenter base (the maker's framework, not served): a
 * widget's presenter whose model makes the widget's request.
 */
package base.seller.center.common.framework.mvp.core.presenter;

import com.global.seller.center.business.dynamic.framework.base.IPresenter;

public class BasePresenter implements IPresenter {
    protected IPresenter model;

    @Override
    public void setMtopApi(String apiName) {
        model.setMtopApi(apiName);
    }

    @Override
    public void setMtopParams(String apiParams) {
        model.setMtopParams(apiParams);
    }

    @Override
    public void loadData(boolean useCache) {
        model.loadData(useCache);
    }
}
