/*
 * Defers rendering of ViewPager pages. instantiateItem hands the pager an empty frame and parks it
 * in mLazyItems. The page's widget node is rendered into that frame only when setPrimaryItem or
 * renderView reaches its position; the frame is then cached in mViewSparseArray and added to the
 * container. A string tag built from the position marks a page as rendered, so a position is not
 * rendered again while its view stays in the container. Pages are never removed on destroy, which
 * keeps their child indexes stable for the inherited addView.
 */
package com.taobao.android.dinamicx.widget.viewpager;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.taobao.android.dinamicx.DXError;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.exception.DXExceptionUtil;
import com.taobao.android.dinamicx.view.DXNativeFrameLayout;
import com.taobao.android.dinamicx.widget.DXTemplateWidgetNode;
import com.taobao.android.dinamicx.widget.DXViewPager;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.util.List;

/**
 * @PackageName：com.taobao.android.dinamicx.widget.viewpager
 * @Description: 这是 PelriTo 项目中与【com.taobao.android.dinamicx.widget.viewpager】相关的【LazyViewPagerAdapter】的功能定义，主要用于【为一个ViewPager提供数据】。
 */
public class LazyViewPagerAdapter extends ViewPagerAdapter {

    /**
     * 懒加载的view
     */
    protected SparseArray<View> mLazyItems = new SparseArray<>();

    public LazyViewPagerAdapter(DXViewPager viewPager, List<DXWidgetNode> widgetNodeList, Context context) {
        super(viewPager, widgetNodeList, context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The frame is returned without rendering it or adding it to the container, and it becomes
        // the pager's item object, matched by identity in isViewFromObject.
        View view = preCreateView(position);
        mLazyItems.put(position, view);
        return view;
    }

    /**
     * Left empty so rendered pages stay in the container and keep their tag, which lets renderView
     * and setPrimaryItem skip them when the pager revisits the position.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    /**
     * Builds the empty DXNativeFrameLayout for a position, or returns null when there are no
     * children or no pipeline. No rendering happens here, and the position must be a valid index
     * into children, otherwise List.get throws.
     */
    public View preCreateView(int position) {
        if (children == null || simpleRenderPipeline == null) {
            return null;
        }

        DXWidgetNode dxWidgetNode = children.get(position);
        DXNativeFrameLayout dxNativeFrameLayout = new DXNativeFrameLayout(context);

        DXRuntimeContext tmpDxRuntimeContext = dxWidgetNode.getDXRuntimeContext().cloneWithWidgetNode(dxWidgetNode);
        DXError dxError = new DXError(tmpDxRuntimeContext.getBizType());
        dxError.dxTemplateItem = tmpDxRuntimeContext.getDxTemplateItem();
        tmpDxRuntimeContext.setDxError(dxError);
        return dxNativeFrameLayout;
    }

    /**
     * 懒加载渲染
     *
     */
    public View renderView(ViewGroup container, int position) {
        // Checks for an already rendered page by tag first. findViewWithTag compares tags with
        // equals, so a freshly built string still matches the page tagged earlier.
        View view = container.findViewWithTag(makeTag(position));
        if (view == null) {
            view = mLazyItems.get(position);
            // Both specs take the pager's current measured size with EXACTLY, and template nodes
            // are forced to MATCH_PARENT below, so the page fills the pager.
            int widthSpec = DXWidgetNode.DXMeasureSpec.makeMeasureSpec(dxViewPager.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = DXWidgetNode.DXMeasureSpec.makeMeasureSpec(dxViewPager.getMeasuredHeight(), View.MeasureSpec.EXACTLY);
            DXWidgetNode dxWidgetNode = children.get(position);
            DXRuntimeContext tmpDxRuntimeContext = dxWidgetNode.getDXRuntimeContext().cloneWithWidgetNode(dxWidgetNode);

            if (dxWidgetNode instanceof DXTemplateWidgetNode) {
                ((DXTemplateWidgetNode) dxWidgetNode).setLayoutWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                ((DXTemplateWidgetNode) dxWidgetNode).setLayoutHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            }

            // Renders into the frame parked by instantiateItem, passing a cloned runtime context
            // rather than the node's own.
            simpleRenderPipeline.renderWidgetNode(dxWidgetNode, null, view, tmpDxRuntimeContext, 2, 8, widthSpec, heightSpec, position);

            mViewSparseArray.put(position, view);
            try {
                // Puts the page at the child index equal to its position, padding or replacing
                // placeholders as needed. A failure is only logged, so tagging and bookkeeping
                // still run.
                addView(container, position, view);
            } catch (Exception e) {
                DXExceptionUtil.printStack(e);
            }
            // The tag marks the position as rendered, and removing the entry from mLazyItems makes
            // isLazyItem return false from now on.
            view.setTag(makeTag(position));
            mLazyItems.remove(position);
        }
        return view;

    }
    /**
     * Example: position 3 gives "LazyViewPagerAdapter:3".
     */
    private String makeTag(int position){
        return "LazyViewPagerAdapter:" + position;
    }


    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
    /**
     * Renders the page the pager makes current the same way renderView does, so a page is first
     * rendered when it becomes primary rather than when it is instantiated. Pages that already
     * carry their tag are left as they are.
     */
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = container.findViewWithTag(makeTag(position));
        if (view == null) {
            view = mLazyItems.get(position);
            int widthSpec = DXWidgetNode.DXMeasureSpec.makeMeasureSpec(dxViewPager.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = DXWidgetNode.DXMeasureSpec.makeMeasureSpec(dxViewPager.getMeasuredHeight(), View.MeasureSpec.EXACTLY);
            DXWidgetNode dxWidgetNode = children.get(position);
            DXRuntimeContext tmpDxRuntimeContext = dxWidgetNode.getDXRuntimeContext().cloneWithWidgetNode(dxWidgetNode);
            if (dxWidgetNode instanceof DXTemplateWidgetNode) {
                ((DXTemplateWidgetNode) dxWidgetNode).setLayoutWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                ((DXTemplateWidgetNode) dxWidgetNode).setLayoutHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            }
            simpleRenderPipeline.renderWidgetNode(dxWidgetNode, null, view, tmpDxRuntimeContext, 2, 8, widthSpec, heightSpec, position);

            mViewSparseArray.put(position, view);
            try {
                addView(container, position, view);
            } catch (Exception e) {
                DXExceptionUtil.printStack(e);
            }
            view.setTag(makeTag(position));
            mLazyItems.remove(position);
        }
    }

    /**
     * True only between instantiateItem and the first render of that position, since rendering
     * removes the entry.
     */
    public boolean isLazyItem(int position){
        return mLazyItems.get(position) != null ;
    }

}
