/*
 * Builds one ViewPager page per PasterGroup. Each page inflates a grid layout whose RecyclerView
 * shows the group's pasters through a StickerAdapter, four per row, with spacing from dimension
 * resources. A tap on a sticker is mapped back to its Paster with StickerAdapter.getItem and
 * passed to OnPasterClickListener. Pages are built from scratch on each instantiateItem and
 * dropped on destroyItem, so nothing is cached between visits.
 */
package com.taobao.android.pissarro.album.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.android.pissarro.album.entities.Paster;
import com.taobao.android.pissarro.album.entities.PasterGroup;
import com.taobao.android.pissarro.album.view.GridItemDecoration;

import java.util.List;

public class PasterPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<PasterGroup> mData;
    private OnPasterClickListener mOnPasterClickListener;

    public PasterPagerAdapter(Context context, List<PasterGroup> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PasterGroup pasterGroup = mData.get(position);
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.pissarro_paster_grid, container, false);
        RecyclerView recyclerView = itemView.findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        // Four columns per row, with horizontal and vertical gaps in pixels read from resources.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        Resources resources = mContext.getResources();
        recyclerView.addItemDecoration(new GridItemDecoration(
                resources.getDimensionPixelSize(R.dimen.pissarro_paster_grid_horizontal_spacing),
                resources.getDimensionPixelSize(R.dimen.pissarro_paster_grid_vertical_spacing)
        ));
        final StickerAdapter adapter = new StickerAdapter(mContext, pasterGroup.getList());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The field is read at tap time, so a listener set after the pages were created
                // still receives clicks.
                if (mOnPasterClickListener != null) {
                    mOnPasterClickListener.onPasterClick(adapter.getItem(position));
                }
            }
        });
        container.addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page view itself as its key.
        return view == object;
    }

    public void setOnPasterClickListener(OnPasterClickListener onPasterClickListener) {
        mOnPasterClickListener = onPasterClickListener;
    }

    public interface OnPasterClickListener {
        void onPasterClick(Paster paster);
    }
}
