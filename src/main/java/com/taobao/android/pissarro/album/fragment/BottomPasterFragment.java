/*
 * Shows a sticker picker: a ViewPager of sticker pages above a horizontal strip of sticker groups.
 * Swiping to a page selects its group in the strip through onPageSelected. Tapping a group moves
 * the pager through onGroupSelected. On view creation, PasterGroupLoader loads the groups for the
 * configured sticker ids, and on success the pager and the strip both receive the same group list.
 */
package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.album.PasterGroupLoader;
import com.taobao.android.pissarro.album.adapter.PasterPagerAdapter;
import com.taobao.android.pissarro.album.adapter.StickerGroupAdapter;
import com.taobao.android.pissarro.album.entities.PasterGroup;

import java.util.List;

public class BottomPasterFragment extends BaseFragment implements ViewPager.OnPageChangeListener
        , StickerGroupAdapter.OnGroupSelectedListener {

    private ViewPager mViewPager;
    private PasterPagerAdapter mAdapter;
    private StickerGroupAdapter mGroupAdapter;
    private RecyclerView mRecyclerView;
    private PasterPagerAdapter.OnPasterClickListener mOnPasterClickListener;
    private View.OnClickListener mOnCloseClickListener;


    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_bottom_paster_fragment;
    }

    /**
     * Scroll progress is not used; only the final page selection is acted on.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Scroll state changes are ignored for the same reason.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the group strip in step with the swiped page; both use the same index because both
        // adapters hold the same group list.
        mGroupAdapter.setSelected(position);
    }

    @Override
    public void onViewCreated(View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The close listener is read here once, so it must be set before the view is created.
        view.findViewById(R.id.close).setOnClickListener(mOnCloseClickListener);
        mViewPager = (ViewPager) view.findViewById(R.id.paster_viewpager);
        mViewPager.addOnPageChangeListener(this);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.sticker_group);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(
                getActivity()
                , LinearLayoutManager.HORIZONTAL
                , false);

        mRecyclerView.setLayoutManager(layoutManager);

        mGroupAdapter = new StickerGroupAdapter(getContext());
        mGroupAdapter.setOnGroupSelectedListener(this);
        mRecyclerView.setAdapter(mGroupAdapter);

        // The loader is shared through getInstance and receives the sticker ids from the Pissarro
        // config; results come back through the listener below.
        PasterGroupLoader
                .getInstance(getContext())
                .start(
                        Pissarro.instance().getConfig().getStickerIds()
                        , new PasterGroupLoader.OnPasterLoaderListener() {
                            @Override
                            public void onLoaderSuccess(List<PasterGroup> groupList) {
                                // The pager has no adapter until loading succeeds, and the paster
                                // click listener is taken as it stands at that moment.
                                mAdapter = new PasterPagerAdapter(getContext(), groupList);
                                mViewPager.setAdapter(mAdapter);
                                mAdapter.setOnPasterClickListener(mOnPasterClickListener);

                                // The strip gets the same list as the pager, so a group position
                                // equals a page position.
                                mGroupAdapter.replace(groupList);
                            }

                            // On failure both the pager and the strip stay empty.
                            @Override
                            public void onLoaderFail(String errorMessage) {

                            }
                        });
    }

    @Override
    public void onGroupSelected(int position) {
        // Moves the pager to the tapped group, which in turn calls onPageSelected and updates the
        // strip.
        mViewPager.setCurrentItem(position);
    }

    public void setOnCloseClickListener(View.OnClickListener closeClickListener) {
        mOnCloseClickListener = closeClickListener;
    }

    public void setOnPasterClickListener(PasterPagerAdapter.OnPasterClickListener listener) {
        mOnPasterClickListener = listener;
    }
}
