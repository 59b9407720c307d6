/*
 * RecyclerView adapter for a list of Facebook pages. Each row shows the page name, plus a check
 * mark when the page's id matches the page returned by FacebookMgr.getSelectedPage. Tapping a row
 * stores that page as the selection, redraws every row so only the new one is checked, and then
 * reports the tap to the listener.
 */
package com.sc.lazada.share.facebook.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import lib.social.share.module.R;

import com.sc.lazada.share.facebook.FacebookMgr;
import com.sc.lazada.share.facebook.pojo.FacebookPageListResponse;

import java.util.List;

public class FacebookPageChoiceAdapter extends RecyclerView.Adapter<FacebookPageHolder> {
    public String TAG = "FacebookMgr";

    /**
     * Stored as passed in; the adapter never replaces it.
     */
    public List<FacebookPageListResponse.PageData> pages;

    public Context context;

    public OnItemClickListener itemClickListener;

    public FacebookPageChoiceAdapter(Context context, List<FacebookPageListResponse.PageData> pages, OnItemClickListener listener) {
        this.context = context;
        this.pages = pages;
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before any pages are loaded.
        return pages != null ? pages.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull final FacebookPageHolder holder, final int position) {
        final FacebookPageListResponse.PageData page = pages.get(position);

        // The selection is read again on every bind and is not stored in the adapter.
        boolean selected = isSelected(page);

        holder.nameView.setText(page.name);
        holder.checkView.setVisibility(selected ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FacebookMgr.getInstance().setSelectedPage(page);
                // A full refresh is needed because the row that was checked before can be anywhere
                // in the list.
                notifyDataSetChanged();

                if (itemClickListener != null) {
                    // position is the value captured when the row was bound.
                    itemClickListener.onItemClicked(page, position);
                }

            }
        });
    }

    @NonNull
    @Override
    public FacebookPageHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.facebook_page_item, viewGroup, false);

        FacebookPageHolder ret = new FacebookPageHolder(itemView);
        ret.nameView = itemView.findViewById(R.id.tv_name);
        ret.checkView = itemView.findViewById(R.id.iv_check);

        return ret;
    }

    private boolean isSelected(FacebookPageListResponse.PageData page) {
        if (page == null || FacebookMgr.getInstance().getSelectedPage() == null) {
            return false;
        }

        // Pages are matched by id through TextUtils.equals, so two null ids count as equal.
        return TextUtils.equals(page.id, FacebookMgr.getInstance().getSelectedPage().id);
    }

    /**
     * Called after the tapped page has already been stored as the selection.
     */
    public interface OnItemClickListener {
        void onItemClicked(FacebookPageListResponse.PageData page, int position);
    }
}
