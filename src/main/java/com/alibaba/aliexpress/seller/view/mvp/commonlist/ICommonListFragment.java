/*
 * Lists the callbacks CommonListPage uses on its host: loading a page as an Observable, converting
 * each response into list items, adding and removing floor types, and receiving RecyclerView
 * scroll events.
 */
package com.alibaba.aliexpress.seller.view.mvp.commonlist;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.aliexpress.seller.view.mvp.common.CloneableKvParam;

import io.reactivex.Observable;


import java.util.List;

public interface ICommonListFragment<TserverDataType> {

    List<? extends ICommonListItem> onGetDataFromServer(TserverDataType serverRep, CloneableKvParam orgParams);

    void onAddFloorType();

    void onRemoveFloorType();

    void onRecyclerViewScrolled(RecyclerView recyclerView, int dx, int dy);

    void onRecyclerViewScrollStateChanged(RecyclerView recyclerView, int newState);

    Observable<TserverDataType> loadDataRx(int page, int pageSize);

}
