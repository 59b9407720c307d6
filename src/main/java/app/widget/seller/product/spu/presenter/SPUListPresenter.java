package app.widget.seller.product.spu.presenter;

import com.alibaba.aliexpress.seller.widgets.spulist.SPUItemEntity;
import com.alibaba.aliexpress.seller.widgets.spulist.SPUListContract;
import com.alibaba.aliexpress.seller.widgets.spulist.SPUListModel;
import com.alibaba.aliexpress.seller.widgets.spulist.TipEntity;
import com.global.seller.center.business.dynamic.framework.base.IPresenter;

import java.util.List;

/**
 * The SPU list's presenter: its model asks the widget's API for a page of SPU rows (the first, or
 * the next one), under the filter set, and the rows go to the list.
 */
public class SPUListPresenter implements IPresenter, SPUListContract.Presenter {

    private final SPUListContract.View view;
    private final SPUListModel model = new SPUListModel(this);

    public SPUListPresenter(SPUListContract.View view) {
        this.view = view;
    }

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

    public void loadMore() {
        model.requestData(false, true);
    }

    public void setFilter(long categoryId, int hasStock, int promo) {
        model.setFilter(categoryId, hasStock, promo);
    }

    @Override
    public void onGetData(List<SPUItemEntity> items, TipEntity tipEntity, boolean loadMore) {
        view.updateView(items, tipEntity, loadMore);
    }
}
