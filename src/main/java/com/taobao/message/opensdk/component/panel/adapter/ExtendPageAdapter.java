/*
 * Splits a list of ExtendVO tools into ViewPager pages of eight, each a four-column GridView
 * inside a FrameLayout. instantiateItem takes the slice for its page and builds the grid's
 * adapter, either by copying a template passed to setAdapter or as an InnerExtendIconAdapter. Taps
 * are reported with the tool's index in the whole list. Every page it builds is recorded in
 * changedMap as unchanged. notifyDataSetChanged clears that map, so all pages are then reported as
 * gone and rebuilt. setData updates the page count but does not notify.
 */
package com.taobao.message.opensdk.component.panel.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import b.i.a.a.R;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.opensdk.component.panel.model.ExtendVO;
import com.taobao.message.opensdk.util.DisplayUtil;
import com.taobao.message.opensdk.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExtendPageAdapter extends PagerAdapter{
    public static final String TAG = "ExtendPageAdapter";

    public static final int EXTEND_TOOL_PAGE_SIZE = 8;

    private int mCount = 0;
    private Context mContext;
    private ExtendIconAdapter mAdapter;
    private final int mHeight;
    private final int mWidth;
    private List<ExtendVO> mData = new ArrayList<>();
    private OnExtendToolselectedListener mListener;

    /**
     * Maps each built page view to the value getItemPosition returns; -1 equals
     * PagerAdapter.POSITION_UNCHANGED.
     */
    private Map<Object, Integer> changedMap = new HashMap<>();

    public ExtendPageAdapter(@NonNull Context context, @NonNull List<ExtendVO> pageData, OnExtendToolselectedListener listener) {
        mContext = context;
        mData = pageData;
        mListener = listener;
        // Pages needed, rounded up: 19 tools give ceil(19 / 8) = 3, and an empty list gives 0.
        mCount = (int) Math.ceil(pageData.size() * 1.0 / EXTEND_TOOL_PAGE_SIZE);
        mHeight = (int) (UiUtils.getKeyBoardHeight() - mContext.getResources().getDimension(R.dimen.exp_indicator_h));
        mWidth = DisplayUtil.getScreenWidth();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @NonNull
    public List<ExtendVO> getData(){
        return this.mData;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Views missing from the map, which after notifyDataSetChanged means all of them, report
        // POSITION_NONE and are rebuilt.
        Integer order = changedMap.get(object);
        if (order != null){
            return order;
        }
        else{
            return POSITION_NONE;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        MessageLog.d(TAG, "instantiateItem " + position);
        FrameLayout layout = new FrameLayout(mContext);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int cellH = DisplayUtil.dip2px(85);
        // Side margin: the width left over after four 68 dp cells, divided by ten.
        int between = (mWidth - DisplayUtil.dip2px(68) * 4) / 10;

        final GridView gridView = new GridView(mContext);
        gridView.setGravity(Gravity.CENTER);
        gridView.setNumColumns(4);
        gridView.setVerticalScrollBarEnabled(false);
        // For example, mHeight 600 px with 255 px cells gives (600 - 510) / 3 = 30 px between the
        // rows, so the grid is 30 + 510 = 540 px tall.
        int vSpace = calGridBetween(cellH, 2, mHeight);
        gridView.setVerticalSpacing(vSpace);
        gridView.setSelector(R.drawable.exp_bar_item_bg);
        int height = vSpace + 2 * cellH;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.setMargins(between, 0,between, 0);
        gridView.setLayoutParams(layoutParams);
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Consuming ACTION_MOVE keeps the grid from handling drags itself; all other
                // events still reach it.
                return motionEvent.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
        if (gridView.getAdapter() == null) {

            int end = (position + 1) * EXTEND_TOOL_PAGE_SIZE;
            int begin = position * EXTEND_TOOL_PAGE_SIZE;

            // The last page ends at the list size instead of a full multiple of eight; with 19
            // tools, page 2 covers indices 16 to 18.
            if (position == getCount() - 1){
                end = mData.size();
            }
            ExtendIconAdapter adapter;
            if(mAdapter != null){
                // Each page gets its own shallow copy of the template, so the setData and
                // setContext calls below leave the template and the other pages untouched.
                adapter = mAdapter.copy();
                adapter.setData(mData.subList(begin, end));
                adapter.setContext(mContext);
            }
            else {
                adapter = new InnerExtendIconAdapter(mData.subList(begin, end), mContext);
            }

            gridView.setAdapter(adapter);
            gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    if (Env.isDebug()) {
                        MessageLog.d(TAG, "onItemLongClick");
                    }
                    return false;
                }
            });
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    ExtendVO extendVO = (ExtendVO)gridView.getAdapter().getItem(pos);
                    if (mListener != null){
                        // Converts the in-page position to an index in the whole list: cell 1 on
                        // page 2 gives 2 * 8 + 1 = 17.
                        mListener.onExtendToolsSelected(position * EXTEND_TOOL_PAGE_SIZE + pos, extendVO);
                    }
                }
            });
        }
        layout.addView(gridView);
        container.addView(layout);
        // Marks the new page as unchanged for getItemPosition until the map is next cleared.
        changedMap.put(layout, -1);
        return layout;
    }

    public void setData(List<ExtendVO> data){
        this.mData = data;
        // Recomputes the page count as the constructor does; callers still need
        // notifyDataSetChanged for the pages to be rebuilt.
        this.mCount = (int)Math.ceil(data.size() * 1.0 / EXTEND_TOOL_PAGE_SIZE);
    }

    private int calGridBetween(int unitH, int row, int height){
        int between = (height - unitH * row) / (row + 1);
        // When two cells don't fit in the height, the negative leftover becomes zero spacing.
        return between < 0 ? 0 : between;
    }

    @Override
    public void notifyDataSetChanged() {
        changedMap.clear();
        super.notifyDataSetChanged();
    }

    public void setAdapter(ExtendIconAdapter adapter){
        // A null argument is ignored, so once a template is set it cannot be cleared.
        if (adapter != null){
            mAdapter = adapter;
        }
    }

    public interface OnExtendToolselectedListener{
        void onExtendToolsSelected(int pos, ExtendVO extend);
    }

    /**
     * Base for the per-page grid adapters: subclasses supply the views, while this class holds the
     * page slice and context and makes the per-page copies.
     */
    public static abstract class ExtendIconAdapter extends BaseAdapter implements Cloneable{
        public List<ExtendVO> mIconInfoList;
        public Context mContext;

        public ExtendIconAdapter(){
        }

        public ExtendIconAdapter(@NonNull List<ExtendVO> iconInfoList, @NonNull Context context){
            mContext = context;
            mIconInfoList = iconInfoList;
        }

        public void setContext(@NonNull Context context){
            mContext = context;
        }

        public void setData(@NonNull List<ExtendVO> data){
            mIconInfoList = data;
        }

        /**
         * A shallow copy of the same class, so each page's grid has its own list.
         */
        public ExtendIconAdapter copy(){
            try {
                return (ExtendIconAdapter) clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
