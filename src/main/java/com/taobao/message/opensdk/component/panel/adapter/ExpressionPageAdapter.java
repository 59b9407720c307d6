/*
 * Builds one ViewPager page per expression tab, each a FrameLayout wrapping a RecyclerView grid of
 * that tab's expressions. instantiateItem reads the ExpressionManager bar at the same index to
 * choose the grid: seven columns for bar type 0 and five otherwise. It sizes the page from the
 * keyboard height and sends taps to an OnExpressionItemClickListener along with the tab index and
 * an emoji flag. The page count changes only in the constructor and in refreshData, so setData
 * must be followed by refreshData. getItemPosition makes every notifyDataSetChanged rebuild all
 * pages.
 */
package com.taobao.message.opensdk.component.panel.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import b.i.a.a.R;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.opensdk.component.panel.model.ExpressionBar;
import com.taobao.message.opensdk.expression.ExpressionManager;
import com.taobao.message.opensdk.expression.beans.ExpressionInfo;
import com.taobao.message.opensdk.expression.beans.ExpressionTab;
import com.taobao.message.opensdk.util.UiUtils;
import com.taobao.message.opensdk.view.ExpressionItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ExpressionPageAdapter extends PagerAdapter {
    public static final String TAG = "ExpressionPageAdapter";

    private int mCount = 0;
    private Context mContext;
    private List<ExpressionTab> mData = new ArrayList<>();
    /**
     * Vertical space for the pages: the keyboard height minus the indicator, and minus the toolbar
     * while it is enabled. It is recalculated only by the constructor and setEnableToolbar.
     */
    private int mHeight;
    /**
     * Gap passed to calCellSize and added four times to the page height; it is 0 until
     * setItemPadding is called.
     */
    private int mHeightPadding = 0;
    private OnExpressionItemClickListener mOnExpressionItemClick;

    public interface OnExpressionItemClickListener{
        void onExpressionItemClick(ExpressionInfo expressionInfo, int tabIndex, boolean isEmoji);
    }

    public static int INLINE_PAGE_NUM = 1;

    public ExpressionPageAdapter(@NonNull Context context) {
        this(context, new ArrayList<ExpressionTab>());
    }

    public ExpressionPageAdapter(@NonNull Context context, @NonNull List<ExpressionTab> pageData) {
        mContext = context;
        mData = pageData;
        mCount = pageData.size();
        mHeight = (int) (UiUtils.getKeyBoardHeight() - mContext.getResources().getDimension(R.dimen.exp_indicator_h) - mContext.getResources().getDimension(R.dimen.exp_toolbar_h));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object
            object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes ViewPager destroy and rebuild all of them on
        // notifyDataSetChanged, so changed tab contents always show.
        return POSITION_NONE;
    }

    public List<ExpressionTab> getData(){
        return this.mData;
    }

    /**
     * Pages and bars share indices one to one, so page n maps to bar n.
     */
    public int calBarPosition(int position){
        return position;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        MessageLog.d(TAG, "instantiateItem " + position);
        FrameLayout layout = new FrameLayout(mContext);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final RecyclerView recyclerView = new RecyclerView(mContext);

        final boolean isEmojiPage;
        int columnMode = 5;

        // The bars and the tab contents come from ExpressionManager by page index, not from mData,
        // so both lists have to line up with the pages.
        List<ExpressionBar> bars = ExpressionManager.getInstance().getExpressionBars();
        // bar type 0 marks the emoji tab
        if (null != bars && bars.get(position).getType() == 0){
            columnMode = 7;
            isEmojiPage = true;
        } else {
            isEmojiPage = false;
        }
        GridLayoutManager layoutManager =  new GridLayoutManager(mContext, columnMode, LinearLayoutManager.VERTICAL, false);
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);

        int paddingH = mContext.getResources().getDimensionPixelOffset(R.dimen.expression_padding);
        int paddingV = mContext.getResources().getDimensionPixelOffset(R.dimen.expression_top_padding);
        recyclerView.addItemDecoration(new ExpressionItemDecoration(paddingH, paddingV, columnMode));
        int rows = 2;
        int columns = 5;
        // The fixed 2 by 5 cell size is doubled and then multiplied by 1.5. For example, a 204 px
        // cell gives itemHeight 408, and with padding 10 the page height is (int) 612 + 40 = 652.
        double itemHeight = ExpressionSimpleAdapter.calCellSize(rows, columns, mHeight, mHeightPadding) * 2.0;
        int height = (int) (itemHeight * 1.5) + 4 * mHeightPadding;

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layout.setLayoutParams(layoutParams);
        if (recyclerView.getAdapter() == null) {
            final List<ExpressionInfo> realExpressionList;
            ExpressionSimpleAdapter simpleAdapter;

            realExpressionList = getExpressionInfosByTab(position);
            if (isEmojiPage) {
                simpleAdapter = new EmojiPageAdapter(mContext, realExpressionList);
            } else {
                simpleAdapter = new ExpressionSimpleAdapter(mContext, realExpressionList);
            }

            recyclerView.setAdapter(simpleAdapter);
            // Maps the tapped grid position back to the ExpressionInfo in this tab's list and
            // reports the page index as the tab index. With no listener set, the tap is dropped.
            simpleAdapter.setClickedListener(new ExpressionSimpleAdapter.ImageItemClickListener() {
                @Override
                public void onClicked(int pos) {
                    if (null == mOnExpressionItemClick) {
                        return;
                    }
                    mOnExpressionItemClick.onExpressionItemClick(realExpressionList.get(pos), position, isEmojiPage);
                }
            });
        }
        layout.addView(recyclerView);
        container.addView(layout);

        return layout;
    }

    public void refreshData(){
        // Recounts pages from mData before notifying, so a list that was replaced through setData
        // or changed in place is picked up here.
        this.mCount = mData.size();
        notifyDataSetChanged();
    }

    public void setData(List<ExpressionTab> tabs){
        // Swaps the list only. getCount keeps returning the old size until refreshData runs.
        this.mData = tabs;
    }

    private List<ExpressionInfo> getExpressionInfosByTab(int pos){
        // Indexes the manager's tabs by page position and returns null when the manager has no
        // tabs.
        List<ExpressionTab> tab = ExpressionManager.getInstance().getExpressionTabs();
        if (tab != null){
            ExpressionTab e = tab.get(pos);
            return e.getList();
        }
        return null;
    }

    /**
     * Affects only pages built afterwards; existing pages keep their height until they are
     * recreated.
     */
    public void setEnableToolbar(boolean enable){
        if (enable) {
            this.mHeight = (int) (UiUtils.getKeyBoardHeight() - mContext.getResources().getDimension(R.dimen.exp_indicator_h) - mContext.getResources().getDimension(R.dimen.exp_toolbar_h));
        } else {
            this.mHeight = (int) (UiUtils.getKeyBoardHeight() - mContext.getResources().getDimension(R.dimen.exp_indicator_h));
        }
    }

    public void setItemPadding(int padding){
        this.mHeightPadding = padding;
    }

    public void setOnExpressionItemClick(OnExpressionItemClickListener listener){
        this.mOnExpressionItemClick = listener;
    }
}
