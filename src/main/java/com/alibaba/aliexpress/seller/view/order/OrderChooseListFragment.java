/*
 * Shows one buyer's orders for picking, reusing the order list screen but querying by buyer and
 * page instead of by status. The buyer id goes from newInstance into the fragment arguments and is
 * read back in onCreateView, so loadDataRx sends null until the view has been built. The sort
 * header is switched off here, and the page names used for tracking differ from the parent's.
 */
package com.alibaba.aliexpress.seller.view.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.common.android.app.request.OrderListRequest;
import biz.foundation.android.app.framework.log.LogUtil;

import com.alibaba.aliexpress.seller.R;

import io.reactivex.Observable;

public class OrderChooseListFragment extends OrderListFragment {

    private String buyerId;

    public static OrderChooseListFragment newInstance(String buyerId) {

		Bundle b = new Bundle();
        b.putString("buyerId", buyerId);
		OrderChooseListFragment fragment = new OrderChooseListFragment();
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public Observable loadDataRx(int pageNumber, int pageSize) {
        OrderListRequest request = new OrderListRequest();
        request.setBuyerQuery(pageNumber, buyerId);
		return request.buildRx();
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The id is read from the arguments rather than kept from newInstance, so a fragment
        // recreated from its saved arguments still has it.
        buyerId = getArguments().getString("buyerId");

        LogUtil.info(logTag, "onCreateView, passin buyerId: " + buyerId);

        setTitle(getString(R.string.choose_buyer_order));

        // An empty or missing id closes the host activity and returns no view, so the parent list
        // is never built.
        if (TextUtils.isEmpty(buyerId)) {
            getActivity().finish();
            return null;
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

    @Override
    public String getStatisticsPageName() {
        // orderStatus is only filled when an orderStatus argument exists, and newInstance never
        // adds one, so this gives "orderChooseList." with nothing after the dot.
        return "orderChooseList." + orderStatus;
    }

}
