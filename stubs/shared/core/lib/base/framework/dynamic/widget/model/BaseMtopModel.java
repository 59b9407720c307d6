/*
 * Stand-in for the seller-center widget framework's model base (the maker's framework, not served):
 * the gateway API and its parameters (JSON text) that a widget's presenter sets, which the model's
 * loadData sends.
 */
package shared.core.lib.base.framework.dynamic.widget.model;

public abstract class BaseMtopModel {
    protected String mMtopApi;
    protected String mMtopParams;

    public void setMtopApi(String apiName) {
        mMtopApi = apiName;
    }

    public void setMtopParams(String apiParams) {
        mMtopParams = apiParams;
    }

    public abstract void loadData(boolean useCache);
}
