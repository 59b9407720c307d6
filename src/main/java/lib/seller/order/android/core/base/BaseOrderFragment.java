package lib.seller.order.android.core.base;

import modules.biz.trade.core.order.base.BaseFragment;

/** The base of the order pages that load through requests: each load is a new request task. */
public class BaseOrderFragment extends BaseFragment {
    public RequestTask newRequestTask() {
        return new RequestTask(this);
    }
}
