/*
 * Stand-in for the seller-center framework's widget model base (the maker's framework, not served):
 * keeps the widget's API and its parameters for the model's request, which the widget's presenter
 * hands on to it.
 */
package lib.common.base.core.dynamic.framework.widget.model;

import com.global.seller.center.business.dynamic.framework.base.IPresenter;

public abstract class BaseWidgetModel implements IPresenter {
    protected String mMtopApi;
    protected String mMtopParams;

    @Override
    public void setMtopApi(String apiName) {
        mMtopApi = apiName;
    }

    @Override
    public void setMtopParams(String apiParams) {
        mMtopParams = apiParams;
    }

    public abstract void loadData(boolean useCache);
}
