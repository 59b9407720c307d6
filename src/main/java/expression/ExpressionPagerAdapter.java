/*
 * Builds one ViewPager page per expression tab, each a FrameLayout wrapping a vertical grid
 * RecyclerView of that tab's expressions. The page count is read from the tab list at construction
 * and in refresh. pageWidth is derived from the keyboard height minus dimension offsets and feeds
 * the page height. The ExpressionManager singleton's bar at the same position picks a seven-column
 * grid with LargeExpressionAdapter or a five-column grid with ExpressionAdapter, and the items
 * come from that singleton's tab list. Taps reach the registered OnExpressionClickListener.
 */
package expression;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.android.seller.message.im.opensdk.component.panel.model.ExpressionBar;
import com.bralelix.android.seller.message.im.opensdk.expression.beans.ExpressionInfo;
import com.bralelix.android.seller.message.im.opensdk.expression.beans.ExpressionTab;
import com.taobao.message.kit.util.MessageLog;

import app.res.DimenRes2;
import im.expression.ExpressionManager;
import app.msgcenter.screen.InputHelper;
import app.ui.decoration.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ExpressionPagerAdapter extends PagerAdapter {
    private static transient ISurgeon $surgeonFlag;

    public interface OnExpressionClickListener {
        /**
         * type receives the page position and simple receives the wide-layout flag, both passed in
         * from instantiateItem.
         */
        void onExpressionClick(ExpressionInfo info, int type, boolean simple);
    }

    public Context context;
    public List<ExpressionTab> tabs;
    public OnExpressionClickListener listener;
    public int pageWidth;
    public int padding;
    /**
     * Changed only by the constructor and refresh; setTabs leaves it as it was.
     */
    public int pageCount = 0;
    private List<RecyclerView> recyclerViewList = new ArrayList<>();

    public ExpressionPagerAdapter(@NonNull Context context, @NonNull List<ExpressionTab> tabs) {
        this.context = context;
        this.tabs = tabs;
        pageCount = tabs.size();
        padding = 0;
        // Starts with the wide width: keyboard height less both the page offset and the
        // wide-layout offset, truncated to int.
        pageWidth = (int) (InputHelper.getKeyboardHeight() - context.getResources().getDimension(DimenRes2.pageWidthOffset) - context.getResources().getDimension(DimenRes2.wideLayoutOffset));
    }

    public List<ExpressionTab> getTabs() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-280595565")) {
            return (List) surgeon.surgeon$dispatch("-280595565", new Object[]{this});
        }
        return tabs;
    }

    public final List<ExpressionInfo> getPageItems(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1667133809")) {
            return (List) surgeon.surgeon$dispatch("1667133809", new Object[]{this, position});
        }
        List<ExpressionInfo> list = null;
        List<ExpressionTab> tabList = ExpressionManager.getInstance().getTabs();
        if (tabList != null) {
            // A null list from the manager gives null items; a position past the end of its list
            // throws.
            ExpressionTab tab = tabList.get(position);
            list = tab.getList();
        }
        return list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1882630041")) {
            surgeon.surgeon$dispatch("1882630041", new Object[]{this, container, position, object});
            return;
        }
        // The object is the FrameLayout returned by instantiateItem, so it can be removed as a
        // View.
        container.removeView((View) object);
    }

    public void refresh() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1717228943")) {
            surgeon.surgeon$dispatch("1717228943", new Object[]{this});
            return;
        }
        // Re-reads the size, so a list replaced through setTabs or changed in place is counted
        // before the pager is notified.
        pageCount = tabs.size();

        notifyDataSetChanged();
    }

    public void setTabs(List<ExpressionTab> tabs) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-361629031")) {
            surgeon.surgeon$dispatch("-361629031", new Object[]{this, tabs});
            return;
        }
        // Leaves pageCount unchanged; call refresh afterwards so getCount matches the new list.
        this.tabs = tabs;
    }

    public void setWideLayout(boolean isWide) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "977586260")) {
            surgeon.surgeon$dispatch("977586260", new Object[]{this, isWide});
            return;
        }
        // Only pages created after this call see the new width, because instantiateItem reads
        // pageWidth while building each page.
        if (isWide) {
            pageWidth = (int) (InputHelper.getKeyboardHeight() - context.getResources().getDimension(DimenRes2.pageWidthOffset) - context.getResources().getDimension(DimenRes2.wideLayoutOffset));
        } else {
            pageWidth = (int) (InputHelper.getKeyboardHeight() - context.getResources().getDimension(DimenRes2.pageWidthOffset));
        }
    }

    @Override
    public int getCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1679805328")) {
            return (Integer) surgeon.surgeon$dispatch("-1679805328", new Object[]{this});
        }
        return pageCount;
    }

    public void setListener(OnExpressionClickListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1775443345")) {
            surgeon.surgeon$dispatch("1775443345", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1700243301")) {
            return surgeon.surgeon$dispatch("1700243301", new Object[]{this, container, position});
        }
        MessageLog.d("ExpressionPageAdapter", "instantiateItem " + position);
        FrameLayout layout = new FrameLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final RecyclerView recyclerView = new RecyclerView(context);

        int size;
        boolean isWide;
        List<ExpressionBar> bars = ExpressionManager.getInstance().getBars();
        // A bar of type 0 selects the wide page with seven columns and the large adapter; any
        // other type, or a null bars list, gives five columns. A bars list shorter than the page
        // count throws on get.
        if (bars != null && bars.get(position).getType() == 0) {
            isWide = true;
            size = 7;
        } else {
            isWide = false;
            size = 5;
        }
        final GridLayoutManager manager = new GridLayoutManager(context, size, RecyclerView.VERTICAL, false);
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.setLayoutManager(manager);
        int verticalSpace = context.getResources().getDimensionPixelOffset(DimenRes2.itemVerticalSpace);
        int horizonSpace = context.getResources().getDimensionPixelOffset(DimenRes2.itemHorizontalSpace);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(horizonSpace, verticalSpace, false));

        // With padding 0 and, for example, heightPerItem 100, the page height below is (int)(100 *
        // 2 * 1.5) + 0 = 300 pixels.
        int heightPerItem = ExpressionAdapter.calculateItemSize(2, 5, pageWidth, padding);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (heightPerItem * 2 * 1.5) + padding * 4);
        params.gravity = Gravity.CENTER_VERTICAL;
        // Replaces the MATCH_PARENT params set when the layout was created, so the page gets this
        // fixed height with vertical-center gravity.
        layout.setLayoutParams(params);
        // The RecyclerView was created just above and has no adapter yet, so this branch always
        // runs.
        if (recyclerView.getAdapter() == null) {
            final List<ExpressionInfo> list = getPageItems(position);
            // Copies position into a final local for the listener, whose own position parameter
            // shadows it and holds the tapped item's index.
            final int section = position;
            ExpressionAdapter adapter;
            if(isWide){
                adapter = new LargeExpressionAdapter(context, list);
            } else {
                adapter = new ExpressionAdapter(context, list);
            }
            recyclerView.setAdapter(adapter);
            adapter.setSelectListener(new ExpressionAdapter.ExpressionSelectListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onItemSelected(int position) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1765635466")) {
                        surgeon.surgeon$dispatch("1765635466", new Object[]{this, position});
                        return;
                    }
                    // The listener field is read at tap time, so setListener also works for pages
                    // built before it.
                    if (listener == null) return;
                    listener.onExpressionClick(list.get(position), section, isWide);
                }
            });
        }

        layout.addView(recyclerView);

        // Attaching the page before returning it is what ViewPager expects, and isViewFromObject
        // then matches it by identity.
        container.addView(layout);
        return layout;
    }

    /**
     * Returns type unchanged, so a tab type is used directly as its page index.
     */
    public int getPosition(int type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1390453422")) {
            return (Integer) surgeon.surgeon$dispatch("1390453422", new Object[]{this, type});
        }
        int ret;
        ret = type;
        return ret;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1598750804")) {
            return (Boolean) surgeon.surgeon$dispatch("1598750804", new Object[]{this, view, obj});
        }
        return view == obj;
    }

}
