package seller.app.order.biz.core;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.seller.android.order.OrderListFragment;
import com.bralelix.seller.android.order.pojo.OrderListResult;
import com.taobao.qui.component.titlebar.CoTitleBar;

import io.reactivex.Single;
import platform.seller.kit.android.base.request.OrderListRequest;

/**
 * The orders of one buyer, for the seller to pick one and send it into the chat with that buyer.
 * Without a buyer there is nothing to choose from, and the page closes.
 */
public class OrderChooseFragment extends OrderListFragment {
    public String buyerId;

    public static OrderChooseFragment newInstance(String buyerId) {
        Bundle bundle = new Bundle();
        bundle.putString("buyerId", buyerId);
        OrderChooseFragment fragment = new OrderChooseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Single<OrderListResult> createRequest(int page, int pageSize) {
        OrderListRequest request = new OrderListRequest();
        request.setBuyerQuery(page, buyerId);
        return request.build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        buyerId = getArguments() != null ? getArguments().getString("buyerId") : null;
        if (TextUtils.isEmpty(buyerId)) {
            getActivity().finish();
            return null;
        }
        CoTitleBar titleBar = getActivity().findViewById(R.id.title_bar);
        if (titleBar != null) {
            titleBar.setTitle(getString(R.string.choose_buyer_order));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean hasSortHeader() {
        return false;
    }

    @Override
    public String getPage() {
        return "OrderChoose";
    }
}
