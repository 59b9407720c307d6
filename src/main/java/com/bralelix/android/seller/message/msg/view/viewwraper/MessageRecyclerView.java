/*
 * A TRecyclerView that implements HeaderFooterAdapter, with header and footer changes passed
 * straight to the superclass. Its two listener setters wrap the caller's listener in
 * TRecyclerView's own listener type. On each callback the TRecyclerView argument is cast to
 * MessageRecyclerView and forwarded with the same view, position and id.
 */
package com.bralelix.android.seller.message.msg.view.viewwraper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.taobao.uikit.feature.view.TRecyclerView;

import app.ui3.HeaderFooterAdapter;

public class MessageRecyclerView extends TRecyclerView implements HeaderFooterAdapter {

    public MessageRecyclerView(Context context, @Nullable AttributeSet attrs) {
        // Passes defStyleAttr 0 so both constructors share one path.
        this(context, attrs, 0);
    }

    public MessageRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addHeaderView(View headerView) {
        super.addHeaderView(headerView);
    }

    @Override
    public void addFooterView(int index, View footerView) {
        super.addFooterView(index, footerView);
    }

    @Override
    public boolean removeFooterView(View view) {
        // Returns the superclass result unchanged, so callers learn whether the footer was
        // removed.
        return super.removeFooterView(view);

    }

    /**
     * Same arguments as TRecyclerView's click callback, but typed to this class so callers need no
     * cast.
     */
    public interface ItemClickListener {
        void onItemClick2(MessageRecyclerView recyclerView, View view, int position, long id);
    }

    @Override
    public void setOnItemClickListener(final ItemClickListener listener) {
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(TRecyclerView recyclerView, View view, int position, long id) {
                // The listener is captured when the wrapper is built, so a null listener throws
                // here at click time rather than when registered.
                listener.onItemClick2((MessageRecyclerView) recyclerView, view, position, id);
            }
        });
    }

    public interface ItemLongClickListener {
        boolean onItemLongClick2(MessageRecyclerView recyclerView, View view, int position, long id);
    }

    @Override
    public void setOnItemLongClickListener(final ItemLongClickListener listener) {
        super.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(TRecyclerView recyclerView, View view, int position, long id) {
                // The listener's boolean goes back unchanged, so the listener alone decides the
                // long-click result.
                return listener.onItemLongClick2((MessageRecyclerView) recyclerView, view, position, id);
            }
        });
    }
}
