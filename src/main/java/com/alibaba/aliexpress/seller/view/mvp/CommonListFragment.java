/*
 * Abstract paged-list fragment that hands list rendering and paging to a CommonListPage. When the
 * view is created, it sets the page to start at pageIndex with 20 items per page. It then builds
 * an item context holding the activity, this fragment, its lifecycle and page name, and lets the
 * page create the view with the layout manager from createLayoutManager. The lazy-load hook and
 * onRefresh both refresh the page. Subclasses supply the floor-type registration, an Rx data
 * source for each page, and the conversion of each server response into list items.
 */
package com.alibaba.aliexpress.seller.view.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.foundation.base.core.util.log.LogUtil;

import com.alibaba.aliexpress.seller.view.mvp.common.CloneableKvParam;
import com.alibaba.aliexpress.seller.view.mvp.commonlist.AbsCommonListItemView;
import com.alibaba.aliexpress.seller.view.mvp.commonlist.CommonListPage;
import com.alibaba.aliexpress.seller.view.mvp.commonlist.ICommonListFragment;
import com.alibaba.aliexpress.seller.view.mvp.commonlist.ICommonListItem;

import io.reactivex.Observable;


import java.util.List;

public abstract class CommonListFragment<TserverDataType> extends LazyLoadFragment implements ICommonListFragment<TserverDataType> {
    /**
     * Copied into the list page as its start page on each view creation, so a value set before
     * onCreateView decides the first page requested.
     */
    public int pageIndex = 1;
    private final int pageSize = 20;
    public CommonListPage<TserverDataType> listPage = new CommonListPage<>();

    @Override
    public void onFetchData() {
        LogUtil.logDebug(logTag, "onFetchData");
        super.onFetchData();
        listPage.refresh();
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        listPage.startPage = pageIndex;
        listPage.pageSize = pageSize;
        AbsCommonListItemView.ItemContext boundContext =
                new AbsCommonListItemView.ItemContext();

        boundContext.activity = getActivity();
        boundContext.fragment = this;
        boundContext.lifecycle = getLifecycle();
        boundContext.page = getPage();

        listPage.init(boundContext, this);
        return listPage.createView(createLayoutManager());

    }

    @Override
    public void onDestroyView() {
        // Resetting both lazy-load flags lets a rebuilt view fetch again: when the view is
        // recreated, onActivityCreated sets activityCreated and loadIfNeeded then sees dataLoaded
        // as false.
        listPage.removeFloorType();
        dataLoaded = false;
        activityCreated = false;
        super.onDestroyView();
    }

    @Override
    public void onRecyclerViewScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public void onRecyclerViewScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    @Override
    public abstract void onAddFloorType();

    @Override
    public abstract void onRemoveFloorType();

    //=======the following methods must be implemented in the subClass=================
    @Override
    public abstract Observable<TserverDataType> loadDataRx(int pageIndex, int pageSize);

    @Override
    public abstract List<? extends ICommonListItem> onGetDataFromServer(TserverDataType serverData, CloneableKvParam param);

    public void onRefresh() {
        listPage.refresh();
    }
}
