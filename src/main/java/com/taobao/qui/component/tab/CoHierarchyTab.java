/*
 * Shows a stack of hierarchy levels as full-width rows inside an inflated container, with addTab
 * appending a row and recording it in mDataList in the same order. Clicking a row removes every
 * row added after it from both the container and the list, gives the clicked row dark text and a
 * hidden icon, then calls that row's listener. The list and the container's children are kept in
 * step, so list indexes match row order.
 */
package com.taobao.qui.component.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.qui.R;

import java.util.ArrayList;
import java.util.List;

public class CoHierarchyTab extends LinearLayout {

    private Context mContext;

    private LinearLayout mParentLayout;

    private List<CoTabData> mDataList = new ArrayList<>();

    private View.OnClickListener mTabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // 移除被点击tab之后的所有层级
            int clearIndex = 0;
            // Walks from the last entry down to index 1, removing each until it reaches the
            // clicked view; going downward keeps the lower indexes valid while removing. With four
            // rows and a click on index 1, rows 3 and 2 are removed and clearIndex becomes 1.
            for (int i = mDataList.size() - 1; i > 0; i--) {
                if(v == mDataList.get(i).mTabView){
                    clearIndex = i;
                    break;
                }

                mParentLayout.removeView(mDataList.get(i).mTabView);
                mDataList.remove(i);
            }

            // When the first row is clicked, the loop removes every row above index 0 and
            // clearIndex stays 0, so the first row is styled and its listener runs.
            CoTabData tabData = mDataList.get(clearIndex);
            tabData.mTabName.setTextColor(getResources().getColor(R.color.qui_text_dark));
            tabData.mIcon.setVisibility(GONE);
            tabData.mListener.onClick(v);
        }
    };

    public CoHierarchyTab(Context context) {
        this(context, null);
    }

    public CoHierarchyTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoHierarchyTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        // Inflated without a root and added as the single child; rows go into the parent_layout
        // found inside it, not into this view directly.
        View view = View.inflate(mContext, R.layout.qui_hierarchy_tab_layout, null);
        mParentLayout = (LinearLayout)view.findViewById(R.id.parent_layout);
        addView(view);
    }

    private void initView(){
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

        mParentLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams parentParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mParentLayout.setLayoutParams(parentParams);
    }

    public void addTab(String name, View.OnClickListener listener){
        LinearLayout linearLayout = (LinearLayout) View.inflate(mContext, R.layout.qui_hierarchy_tab_item, null);
        linearLayout.setOnClickListener(mTabClickListener);

        CoTabData coTabData = new CoTabData();
        coTabData.mTabView = linearLayout;
        coTabData.mTabName = (TextView) linearLayout.findViewById(R.id.name);
        coTabData.mIcon = (ImageView) linearLayout.findViewById(R.id.icon);
        coTabData.mListener = listener;

        coTabData.mTabName.setText(name);

        mDataList.add(coTabData);
        // Each row spans the container's width at the normal tab height, truncated from the float
        // dimension to whole pixels.
        mParentLayout.addView(linearLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)getResources().getDimension(R.dimen.qui_tab_height_normal)));

    }

    /**
     * Holds one row's views and listener; the private constructor leaves creation to addTab.
     */
    public class CoTabData{
        LinearLayout mTabView;
        TextView mTabName;
        ImageView mIcon;
        View.OnClickListener mListener;

        private CoTabData() {}
    }

}
