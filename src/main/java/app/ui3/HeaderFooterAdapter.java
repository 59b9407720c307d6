/*
 * Describes an adapter that keeps header and footer views around its items, reports their counts,
 * takes item click and long-click listeners of MessageRecyclerView's types, and exposes the
 * wrapped adapter.
 */
package app.ui3;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelix.android.seller.message.msg.view.viewwraper.MessageRecyclerView;

public interface HeaderFooterAdapter {

    void addHeaderView(View headerView);

    /**
     * Unlike headers, a footer is added at a caller-given position.
     */
    void addFooterView(int position, View footerView);

    boolean removeHeaderView(View headerView);

    boolean removeFooterView(View footerView);

    int getHeaderViewsCount();

    int getFooterViewsCount();

    void setOnItemLongClickListener(MessageRecyclerView.ItemLongClickListener itemLongClickListener);

    void setOnItemClickListener(MessageRecyclerView.ItemClickListener itemClickListener);

    /**
     * Returns the wrapped adapter, without the header and footer views.
     */
    RecyclerView.Adapter getRawAdapter();
}
