/*
 * Supplies ViewPager pages rendered from a list of DinamicX widget nodes, one node per position,
 * through a render pipeline the adapter builds itself. instantiateItem renders each node into a
 * new frame sized exactly to the pager, records it in mViewSparseArray by position, and places it
 * in the container at the child index equal to its position via addView. notifyPager later
 * re-renders every recorded frame in place against a possibly new pager size, and getCurrentView
 * reads the same map. Subclasses reuse the fields, addView and these rendering steps.
 */
package com.taobao.android.dinamicx.widget.viewpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.taobao.android.dinamicx.DXError;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DXSimpleRenderPipeline;
import com.taobao.android.dinamicx.exception.DXExceptionUtil;
import com.taobao.android.dinamicx.view.DXNativeFrameLayout;
import com.taobao.android.dinamicx.widget.DXTemplateWidgetNode;
import com.taobao.android.dinamicx.widget.DXViewPager;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * @PackageName：com.taobao.android.dinamicx.widget.viewpager
 * @Description: 这是 PelriTo 项目中与【com.taobao.android.dinamicx.widget.viewpager】相关的【ViewPagerAdapter】的功能定义，主要用于【为一个ViewPager提供数据】。
 */

public class ViewPagerAdapter extends PagerAdapter {

    protected List<DXWidgetNode> children;
    protected Context context;
    protected DXViewPager dxViewPager;
    /**
     * Position-to-view map, iterated in insertion order by notifyPager. In the code here, entries
     * are only ever added, never removed.
     */
    protected LinkedHashMap<Integer, View> mViewSparseArray = new LinkedHashMap<>();
    protected DXSimpleRenderPipeline simpleRenderPipeline;

    public ViewPagerAdapter(DXViewPager viewPager, List<DXWidgetNode> widgetNodeList, Context context) {
        this.dxViewPager = viewPager;
        children = widgetNodeList;

        UUID uuid = UUID.randomUUID();
        // Each adapter builds its own pipeline from the pager's engine context and passes it a
        // fresh random UUID string.
        simpleRenderPipeline = new DXSimpleRenderPipeline(dxViewPager.getDXRuntimeContext().getEngineContext(), 3, uuid.toString());
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        if (children != null) {
            return children.size();
        }
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Returns null instead of a page when there is nothing to render. Otherwise the position
        // must be a valid index into children.
        if (children == null || simpleRenderPipeline == null) {
            return null;
        }

        DXWidgetNode dxWidgetNode = children.get(position);
        DXNativeFrameLayout dxNativeFrameLayout = new DXNativeFrameLayout(context);

        // The node's runtime context is cloned and given its own DXError carrying the biz type and
        // template item. The clone, not the original, is passed to the render below.
        DXRuntimeContext tmpDxRuntimeContext = dxWidgetNode.getDXRuntimeContext().cloneWithWidgetNode(dxWidgetNode);
        DXError dxError = new DXError(tmpDxRuntimeContext.getBizType());
        dxError.dxTemplateItem = tmpDxRuntimeContext.getDxTemplateItem();
        tmpDxRuntimeContext.setDxError(dxError);

        // EXACTLY, so the page gets exactly the pager's measured width and height.
        int widthSpec = DXWidgetNode.DXMeasureSpec.makeMeasureSpec(dxViewPager.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = DXWidgetNode.DXMeasureSpec.makeMeasureSpec(dxViewPager.getMeasuredHeight(), View.MeasureSpec.EXACTLY);
        // Template nodes are forced to MATCH_PARENT in both directions so they fill the exact
        // pager-sized specs.
        if (dxWidgetNode instanceof DXTemplateWidgetNode) {
            ((DXTemplateWidgetNode) dxWidgetNode).setLayoutWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            ((DXTemplateWidgetNode) dxWidgetNode).setLayoutHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }
        simpleRenderPipeline.renderWidgetNode(dxWidgetNode, null, dxNativeFrameLayout, tmpDxRuntimeContext, 2, 8, widthSpec, heightSpec, position);

        // Recorded before adding, so the frame stays cached even if addView throws. The exception
        // is only logged, and the frame is still returned to the pager.
        mViewSparseArray.put(position, dxNativeFrameLayout);
        try {
            addView(container, position, dxNativeFrameLayout);
        }catch (Exception e){
            DXExceptionUtil.printStack(e);
        }
        return dxNativeFrameLayout;
    }



    /**
     * Re-renders each recorded page into its existing view at the new pager's measured size, in
     * the order the pages were first recorded. Every recorded position must still be a valid index
     * into the current children list.
     */
    public void notifyPager(DXViewPager viewPager){
        this.dxViewPager = viewPager;
        getCount();
        Iterator<Map.Entry<Integer, View>> iterator = mViewSparseArray.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<Integer, View> entry = iterator.next();
            DXWidgetNode dxWidgetNode = children.get(entry.getKey());
            DXRuntimeContext tmpDxRuntimeContext = dxWidgetNode.getDXRuntimeContext().cloneWithWidgetNode(dxWidgetNode);
            View view = entry.getValue();
            int widthSpec = DXWidgetNode.DXMeasureSpec.makeMeasureSpec(dxViewPager.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = DXWidgetNode.DXMeasureSpec.makeMeasureSpec(dxViewPager.getMeasuredHeight(), View.MeasureSpec.EXACTLY);
            if (dxWidgetNode instanceof DXTemplateWidgetNode) {
                ((DXTemplateWidgetNode) dxWidgetNode).setLayoutWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                ((DXTemplateWidgetNode) dxWidgetNode).setLayoutHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            }
            simpleRenderPipeline.renderWidgetNode(dxWidgetNode, null, view, tmpDxRuntimeContext, 2, 8, widthSpec, heightSpec, entry.getKey());

        }
    }

    /**
     * Keeps a page's child index equal to its position. An equal index appends, a lower one
     * replaces a placeholder already there or inserts before a live page, and a higher one pads
     * first. Example: with 2 children and
     * position 5, placeholders fill indexes 2 to 4 and the page goes to 5.
     */
    public void addView(ViewGroup container, int position, View dxNativeFrameLayout) {
        if (position == container.getChildCount()) {
            container.addView(dxNativeFrameLayout, position, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (position < container.getChildCount()) {
            // Only a plain View, as created by the padding branch, is replaced. A rendered page at
            // that index is pushed one index right by the insert instead.
            if (container.getChildAt(position).getClass() == View.class) {
                container.removeViewAt(position);
            }
            container.addView(dxNativeFrameLayout, position, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // Pad with placeholder views so the target index exists
            int num = position - container.getChildCount();
            for (int i = 0; i < num; i++) {
                container.addView(new View(context), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // After the padding loop the child count equals position, so this insert lands at the
            // last index.
            container.addView(dxNativeFrameLayout, position, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only the view leaves the container. Its mViewSparseArray entry stays, so getCurrentView
        // can still return it.
        container.removeView((View) object);
    }


    /**
     * Returns null for a position that was never rendered.
     */
    public View getCurrentView(int index) {
        return mViewSparseArray.get(index);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity works because instantiateItem returns the page view itself as the item object.
        return view == o;
    }

    public void setChildren(List<DXWidgetNode> children) {
        // Swaps the list read by getCount, instantiateItem and notifyPager without touching pages
        // already rendered or recorded.
        this.children = children;
    }
}
