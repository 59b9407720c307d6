/*
 * Lays out a row of equal-width tabs, each inflated from an item layout and recorded as a
 * CoTabData holder in mDataList in the order added. One shared click listener walks every holder,
 * highlighting the clicked tab (link color, visible underline, selected and pressed icon) and
 * resetting all others, then forwards the click to that tab's own listener. Index-based methods
 * such as showRedPoint, showUnreadNum and updateTabName find tabs by their position in mDataList,
 * which matches their order in the row. Tab height is read when a tab is added, so setTabType has
 * to run before addTab to affect a tab.
 */
package com.taobao.qui.component.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.qui.R;
import com.taobao.qui.cell.CeBubble;
import com.taobao.qui.cell.CeHeadImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 平铺型tab
 **/

public class CoFlatTab extends LinearLayout {
    private Context mContext;

    /**
     * One entry per added tab, in add order; every index passed to the public methods refers to
     * this list, and an index at or past its size throws IndexOutOfBoundsException.
     */
    private List<CoTabData> mDataList = new ArrayList<>();

    /**
     * Read each time a tab is added, so changing it later does not resize tabs already in the row.
     */
    private int mTabViewHeight;         //子项的高度

    /**
     * Shared by every tab view, so it finds the clicked tab by comparing the clicked view against
     * each holder's view by reference.
     */
    private View.OnClickListener mTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (CoTabData data : mDataList) {
                if (v == data.mTabView) {
                    data.mTabName.setTextColor(mContext.getResources().getColor(R.color.qui_link_normal));
                    data.mUnderline.setVisibility(VISIBLE);
                    data.mHeadImageView.setSelected(true);
                    data.mHeadImageView.setPressed(true);
                    // Only the clicked tab's own listener runs, after its highlight is applied but
                    // before tabs later in the list are reset.
                    data.mListener.onClick(v);
                } else {
                    data.mTabName.setTextColor(mContext.getResources().getColor(R.color.qui_text_normal));
                    data.mUnderline.setVisibility(GONE);
                    data.mHeadImageView.setSelected(false);
                    data.mHeadImageView.setPressed(false);
                }
            }
        }
    };

    public CoFlatTab(Context context) {
        this(context, null);
    }

    public CoFlatTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoFlatTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        initViewStyle();

        // getDimension gives a float pixel value and the cast truncates it, e.g. 44.8 becomes 44.
        mTabViewHeight = (int) mContext.getResources().getDimension(R.dimen.qui_tab_height_normal);
    }

    private void initTabView(Drawable drawable, String name, View.OnClickListener listener) {
        // Inflated with no parent, so the root's layout params from the item layout are not kept;
        // the weighted params given to addView below decide its size.
        RelativeLayout tabView = (RelativeLayout) View.inflate(mContext, R.layout.qui_flat_tab_item, null);
        tabView.setOnClickListener(mTabClickListener);

        CoTabData coTabData = new CoTabData();
        coTabData.mTabView = tabView;
        coTabData.mHeadImageView = (CeHeadImageView) tabView.findViewById(R.id.icon);
        coTabData.mTabName = (TextView) tabView.findViewById(R.id.name);
        coTabData.mUnderline = tabView.findViewById(R.id.underline);
        coTabData.mRedPoint = (CeBubble) tabView.findViewById(R.id.red_point);
        coTabData.mUnread = (CeBubble) tabView.findViewById(R.id.unread);
        coTabData.mListener = listener;
        // With an icon, the icon is shown and the name gets the qui_tab_name_left_margin left
        // margin to sit beside it; without one, the icon keeps the visibility from the item layout
        // and the name keeps its margin.
        if (drawable != null) {
            coTabData.mHeadImageView.setVisibility(VISIBLE);
            coTabData.mHeadImageView.setBackgroundDrawable(drawable);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coTabData.mTabName.getLayoutParams();
            layoutParams.setMargins(mContext.getResources().getDimensionPixelSize(R.dimen.qui_tab_name_left_margin), 0, 0, 0);
            coTabData.mTabName.setLayoutParams(layoutParams);
        }
        // The head type is applied whether or not an icon was given.
        coTabData.mHeadImageView.setHeadType(CeHeadImageView.HeadType.HEAD_TYPE_1);
        coTabData.mTabName.setText(name);
        coTabData.mUnderline.setBackgroundColor(mContext.getResources().getColor(R.color.qui_link_normal));

        //保存数据
        mDataList.add(coTabData);

        // Width 0 with weight 1 splits the row equally: three tabs get a third of the width each,
        // and adding a fourth makes each a quarter.
        addView(tabView, new LinearLayout.LayoutParams(0, mTabViewHeight, 1));
    }

    private void initViewStyle() {
        // An existing params object is kept but forced to full width and content height; if none
        // is set yet, new params with the same sizes are created.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        setLayoutParams(layoutParams);
        setGravity(Gravity.CENTER);

    }

    /**
     * 添加一个不带icon的tab
     *
     * @param name
     * @param listener
     */
    public void addTab(String name, View.OnClickListener listener) {
        // Null arguments throw a RuntimeException before any view is inflated, so a rejected call
        // leaves the tab list and row unchanged.
        checkNull(name);
        checkNull(listener);

        // The null drawable makes initTabView skip the icon and the name margin.
        initTabView(null, name, listener);
    }

    /**
     * 添加一个带icon的tab
     *
     * @param drawable
     * @param name
     * @param listener
     */

    public void addTab(Drawable drawable, String name, View.OnClickListener listener) {
        checkNull(drawable);
        checkNull(name);
        checkNull(listener);

        initTabView(drawable, name, listener);
    }

    private void checkNull(Object object) {
        if (object == null) {
            throw new RuntimeException("参数不能为空!");
        }
    }

    /**
     * 选中某一个tab
     */

    public void setDefaultSelectedTab(int index) {
        // Goes through the click path, so selecting by index also fires that tab's listener as if
        // the user had tapped it.
        mTabClickListener.onClick(mDataList.get(index).mTabView);
    }

    /**
     * tab的样式 小/正常
     */

    public enum TabType {
        SMALL(1),
        NORMAL(2),;

        private int mType;

        private TabType(int type) {
            mType = type;
        }
    }

    public void setTabType(TabType type) {
        // Only SMALL changes the height, and only for tabs added after this call.
        if (type == TabType.SMALL) {
            mTabViewHeight = (int) mContext.getResources().getDimension(R.dimen.qui_tab_height_small);
        }
    }

    /**
     * 展示红点
     *
     * @param index 哪一个tab
     * @param show
     */
    public void showRedPoint(int index, boolean show) {
        CoTabData data = mDataList.get(index);
        // GONE rather than INVISIBLE, so a hidden red point takes no space in the item layout.
        if (show) {
            data.mRedPoint.setVisibility(VISIBLE);
        } else {
            data.mRedPoint.setVisibility(GONE);
        }
    }

    /**
     * 展示未读数
     *
     * @param index
     * @param show
     * @param unreadNum
     */
    public void showUnreadNum(int index, boolean show, int unreadNum) {
        CoTabData data = mDataList.get(index);
        if (show) {
            data.mUnread.setVisibility(VISIBLE);
            // The count is passed to the bubble only when showing; hiding just changes visibility.
            data.mUnread.setUnreadNum(unreadNum);
        } else {
            data.mUnread.setVisibility(GONE);
        }
    }

    /**
     * 改变Tab的名字
     *
     * @param index
     * @param name
     */
    public void updateTabName(int index, String name) {
        // Changes only the text; the highlight color and underline state stay as they are.
        mDataList.get(index).mTabName.setText(name);
    }

    /**
     * Bundles the views and listener of one tab; the private constructor leaves creation to
     * CoFlatTab, which fills every field in initTabView.
     */
    public class CoTabData {
        RelativeLayout mTabView;
        CeHeadImageView mHeadImageView;
        TextView mTabName;
        View mUnderline;
        CeBubble mRedPoint;
        CeBubble mUnread;
        View.OnClickListener mListener;

        private CoTabData() {}
    }

}
