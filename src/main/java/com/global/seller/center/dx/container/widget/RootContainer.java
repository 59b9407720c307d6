/*
 * Hosts an outer list and one current inner list, and splits vertical nested scrolling between
 * them. The caller wires it with setRoot first and setCurrentChild later, because setCurrentChild
 * casts and changes the root. During a root-driven drag, onNestedPreScroll finds where the inner
 * list sits inside the root. onParentScrolling lets the inner list consume the motion first once
 * it is pinned at the height given to setTopHeight. Scrolls and layouts feed the expose manager,
 * and load-more and refresh calls go to the inner list registered under a key, or to the current
 * list.
 */
package com.global.seller.center.dx.container.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import b.o.d.z.f0.c_2;
import b.o.d.z.f0.i.j_2;
import b.o.d.z.g_2;
import b.o.d.z.l_2;

import com.taobao.android.dxcontainer.IDXContainerWrapper;
import com.taobao.android.dxcontainer.adapter.DXContainerBaseLayoutManager;
import com.taobao.android.dxcontainer.vlayout.VirtualLayoutManager;
import com.taobao.uikit.extend.feature.features.ImageLoadFeature;
import com.taobao.uikit.feature.view.TImageView;

import java.util.List;

public class RootContainer extends FrameLayout implements IDXContainerWrapper, NestedScrollingParent2 {
    private static final String TAG = "HomePageRootLayout";
    private final boolean needImageSmoothStrategy = false;
    private RecyclerView mRootList;
    private RecyclerView mChildList;
    /**
     * Axes from the last accepted nested scroll; reset to none when the scroll stops.
     */
    private int mAxes;
    /**
     * Offset inside the root at which the inner list counts as pinned; compared exactly in
     * onParentScrolling.
     */
    private int mListHeadY = 0;

    public boolean isDraggingToRefresh = false;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private boolean enablePullTo = false;
    private boolean enableLoadMore = true;

    private l_2 exposeManager;
    private g_2 mDXContainerEngine = null;
    // 记录所有的childList 与 position对应关系，增加loadMore回调
    private SparseArrayCompat<DXCRecyclerView> mChildDXCRecyclerView = new SparseArrayCompat<DXCRecyclerView>(8);

    /**
     * Refreshes exposure only on vertical movement of the outer list.
     */
    private RecyclerView.OnScrollListener mainRecyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy != 0) {
                handlerExposure();
            }
        }
    };

    /**
     * Re-evaluates whether pull-to-refresh is allowed each time the inner list scrolls or changes
     * state.
     */
    private RecyclerView.OnScrollListener onChildScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            setSwipeRefreshLayoutEnable(recyclerView);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            setSwipeRefreshLayoutEnable(recyclerView);
        }
    };

    private DXCRecyclerView.OnLoadMoreListener mOnLoadMoreListener = null;

    public RootContainer(@NonNull Context context) {
        super(context);
    }

    public RootContainer(@NonNull Context context, g_2 engine) {
        super(context);
        mDXContainerEngine = engine;
    }

    // 结束position对应列表的加载更多，找不到时使用当前子列表
    public void completeLoadMore(int position, boolean finish) {
        DXCRecyclerView cRecyclerView = null;
        if (mChildDXCRecyclerView.containsKey(position)) {
            cRecyclerView = mChildDXCRecyclerView.get(position);
        }
        if (cRecyclerView == null) {
            cRecyclerView = ((DXCRecyclerView)mChildList);
        }

        if (cRecyclerView != null) {
            cRecyclerView.finishLoadMore(finish);
        } else {
            ((DXCRecyclerView)mRootList).finishLoadMore(finish);
        }
    }

    public RecyclerView getInnerView() {
        return mChildList;
    }

    @Override
    public int getNestedScrollAxes() {
        return mAxes;
    }

    public RecyclerView getOutView() {
        return mRootList;
    }

    public RecyclerView getmChildList() {
        return mChildList;
    }

    @Override
    public void onLayout(boolean needLayout, int left, int top, int right, int bottom) {
        super.onLayout(needLayout, left, top, right, bottom);
        if (isDraggingToRefresh) {
            return;
        }
        handlerExposure();
    }

    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        if (mChildList == null) return;
        // Offset of the inner list's ancestor that sits directly inside the root. It is
        // Integer.MAX_VALUE when the parent chain ends without meeting the root.
        int mHeadY = getViewTop(mRootList, mChildList);
        if (mHeadY == Integer.MAX_VALUE) return; // list是否可见
        if (target == mRootList) onParentScrolling(mHeadY, dy, consumed);        // list是否需要接受父scrollview的处理
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // The root moved nothing but still had distance left, so it has reached an end, and any
        // fling-driven nested scroll on it is stopped.
        if (dyConsumed == 0 && dyUnconsumed != 0) {
            ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
        }
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        mAxes = axes;
    }

    /**
     * Same lookup as completeLoadMore, keyed by tabType, but calls reset on the chosen list.
     */
    public void onRefresh(int tabType) {
        DXCRecyclerView cRecyclerView = null;
        if (mChildDXCRecyclerView.containsKey(tabType)) {
            cRecyclerView = mChildDXCRecyclerView.get(tabType);
        }
        if (cRecyclerView == null) {
            cRecyclerView = ((DXCRecyclerView) mChildList);
        }

        if (cRecyclerView != null) {
            cRecyclerView.reset();
        } else {
            ((DXCRecyclerView) mRootList).reset();
        }
    }

    @Override
    public void onStopNestedScroll(@NonNull View child, int type) {
        // Touch and fling endings are handled alike: listeners get the idle state and images
        // resume.
        mAxes = ViewGroup.SCROLL_AXIS_NONE;
        if (type == ViewCompat.TYPE_TOUCH) {
            handlerScrolled();
        }
        if (ViewCompat.TYPE_NON_TOUCH == type) {
            handlerScrolled();
        }
    }

    @Override
    public void setCurrentChild(final ViewGroup child) {
        mChildList = (RecyclerView) child;
        ((DXCRecyclerView) mRootList).setEnableLoadMore(enableLoadMore);
        mRootList.removeOnScrollListener(mainRecyclerViewOnScrollListener);
        ((DXCRecyclerView) mRootList).removeLoadMoreListener();
        ((DXContainerBaseLayoutManager) mRootList.getLayoutManager()).d0(false);

        // Removing before adding keeps one copy of the listener when the same child is set again.
        mChildList.removeOnScrollListener(onChildScrollListener);
        mChildList.addOnScrollListener(onChildScrollListener);

        if (mDXContainerEngine != null) {
            int type = mDXContainerEngine.j();
            // The child is registered only for a non-negative key. A later child with the same key
            // replaces the earlier one in the map.
            if (type > -1) {
                mChildDXCRecyclerView.put(type, (DXCRecyclerView) mChildList);
            }
        }

        ((DXCRecyclerView) mChildList).setEnableLoadMore(enableLoadMore);
        ((DXCRecyclerView) mChildList).setOnLoadMoreListener(mOnLoadMoreListener);
        setSwipeRefreshLayoutEnable(mChildList);
    }

    @Override
    public void setDXContainerExposeManager(l_2 manager) {
        exposeManager = manager;
    }

    /**
     * Read only by setRoot and setCurrentChild, so a change reaches the lists at the next of those
     * calls.
     */
    public void setEnableLoadMore(boolean bool) {
        enableLoadMore = bool;
    }

    /**
     * Like setEnableLoadMore, stored and applied on the next setRoot or setCurrentChild.
     */
    public void setOnLoadMoreListener(DXCRecyclerView.OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    public void setRoot(ViewGroup root) {
        // Must be a DXCRecyclerView, since it is cast without a check here and in the load-more
        // and refresh paths.
        mRootList = (RecyclerView) root;
        // 设置root是否可以自动加载更多
        ((DXCRecyclerView) mRootList).setEnableLoadMore(enableLoadMore);
        // 加上scrollListener以计算曝光
        mRootList.addOnScrollListener(mainRecyclerViewOnScrollListener);
        ((DXCRecyclerView) mRootList).setOnLoadMoreListener(mOnLoadMoreListener);
    }

    @Override
    public void setTopHeight(int topHeight) {
        mListHeadY = topHeight;
    }

    public void setmSwipeRefreshLayout(SwipeRefreshLayout refreshLayout) {
        mSwipeRefreshLayout = refreshLayout;
        // Pull-to-refresh toggling happens only if the layout was enabled at this moment. A layout
        // disabled here is never turned on by this class.
        enablePullTo = mSwipeRefreshLayout.isEnabled();
    }

    @Override
    public boolean onStartNestedScroll(@Nullable View child, @NonNull View target, int axes, int type) {
        // Only the pure vertical flag is accepted. A request with vertical and horizontal together
        // is refused.
        if (axes == View.SCROLL_AXIS_VERTICAL) {
            return true;
        }
        return false;
    }

    private ImageLoadFeature getImageLoadFeature(TImageView image) {
        return (ImageLoadFeature) image.findFeature(ImageLoadFeature.class);
    }

    /**
     * Walks up from who until its parent is parent. For example, an inner list inside a frame at
     * top 200 in the root yields 200, the frame's top, not the list's own top.
     */
    private int getViewTop(View parent, View who) {
        if (who == null) return Integer.MAX_VALUE;
        if (who.getParent() == parent) return who.getTop();
        else return getViewTop(parent, (View) who.getParent());
    }

    private void handlerExposure() {
        // Passes the outer list, then the inner one, to the expose manager.
        if (exposeManager != null) {
            exposeManager.c(getOutView());
            exposeManager.c(getInnerView());
        }
    }

    private void handlerScrolled() {
        // Reports the idle state for both lists together, then resumes images.
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(mRootList, mChildList, RecyclerView.SCROLL_STATE_IDLE);
        }
        resumeImages();
    }

    private void handlerScrolling() {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(mRootList, mChildList, RecyclerView.SCROLL_STATE_SETTLING);
        }
        pauseImages();
    }

    /**
     * first tab页面 是否滑动到顶部
     * @return bool
     */
    private boolean isFirstViewReachTop() {
        boolean bool = false;
        // Only a DXContainerBaseLayoutManager is inspected. Any other manager, or no inner list,
        // yields false.
        if (mChildList != null && mChildList.getLayoutManager() instanceof DXContainerBaseLayoutManager) {
            VirtualLayoutManager layoutManager = (DXContainerBaseLayoutManager) mChildList.getLayoutManager();
            if (layoutManager != null) {
                if (layoutManager.S() != null && !layoutManager.S().isEmpty()) {
                    List<c_2> items = layoutManager.S();
                    j_2 firstSectionLayoutItem = null;
                    // Stops at the first item whose n() is positive. If none qualifies, the last
                    // item in the list is used.
                    for (int i = 0; i < items.size(); i++) {
                        firstSectionLayoutItem = (j_2) items.get(i);
                        if (firstSectionLayoutItem.n() > 0) {
                            break;
                        }
                    }

                    if (firstSectionLayoutItem != null) {
                        // Threshold is the sum of that item's L() and P(). The result is true only
                        // if the view at adapter position 0 is attached and its top lies above it.
                        int firstComponentTop = firstSectionLayoutItem.L() + firstSectionLayoutItem.P();
                        View childInner0 = layoutManager.findViewByPosition(0);
                        if (childInner0 != null && childInner0.getTop() < firstComponentTop) {
                            bool = true;
                        }
                    }
                }
            }
        }

        return bool;
    }
    private void onParentScrolling(int mListHeadY, int dy, int[] consumed) {
        // Acts only while the inner list sits exactly at mListHeadY. With mListHeadY 200 and a
        // pinned child at 200, dy 30 scrolls the inner list 30 if it can go down, else the root.
        // Either way, consumed[1] becomes 30 so the root does not move again.
        if (mListHeadY == this.mListHeadY) {
            // list顶部位于mListHeadY时，dy>0 先由子列表消费，再由外层列表消费
            if (dy > 0 && mChildList != null) {
                if (mChildList.canScrollVertically((dy))) {
                    scrollBy(mChildList, dy);
                    consumed[1] = dy;
                } else if (mRootList.canScrollVertically(dy)) {
                    scrollBy(mRootList, dy);
                    consumed[1] = dy;
                } else {
                    // Neither list can go further down, so any fling is ended and dy stays
                    // unconsumed.
                    ViewCompat.stopNestedScroll(mRootList, ViewCompat.TYPE_NON_TOUCH);
                }
            } else if (dy < 0) {
                // dy<0 时，子元素可以滚动或第一个元素已到顶，则子元素滚动
                if (mChildList != null && (mChildList.canScrollVertically((dy)) || isFirstViewReachTop())) {
                    consumed[1] = dy;
                    scrollBy(mChildList, dy);
                } else {
                    ViewCompat.stopNestedScroll(mRootList, ViewCompat.TYPE_NON_TOUCH);
                }
            } else {
                ViewCompat.stopNestedScroll(mRootList, ViewCompat.TYPE_NON_TOUCH);
            }
        } else {
            // The inner list is not pinned, so nothing is consumed and the root scrolls itself.
            // Exposure is still refreshed for the moving content.
            handlerExposure();
        }
    }

    private void pause(final View view) {
        // ViewGroups are checked first and recursed into; only non-group TImageView leaves have
        // their loader paused.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int number = group.getChildCount();

            for (int i = 0; i < number; i++) {
                pause(group.getChildAt(i));
            }
        } else if (view instanceof TImageView) {
            ImageLoadFeature aliImageLoader = getImageLoadFeature((TImageView) view);
            if (aliImageLoader != null) {
                aliImageLoader.pause();
            }
        }
    }

    /**
     * Skipped entirely unless needImageSmoothStrategy is set; resumeImages follows the same gate.
     */
    public void pauseImages() {
        if (needImageSmoothStrategy) {
            pause(mRootList);
            pause(mChildList);
        }
    }

    /**
     * Mirror of pause, recursing the same way and resuming each TImageView loader found.
     */
    private void resume(final View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int number = group.getChildCount();

            for (int i = 0; i < number; i++) {
                resume(group.getChildAt(i));
            }
        } else if (view instanceof TImageView) {
            ImageLoadFeature aliImageLoader = getImageLoadFeature((TImageView) view);
            if (aliImageLoader != null) {
                aliImageLoader.resume();
            }
        }
    }

    public void resumeImages() {
        if (needImageSmoothStrategy) {
            resume(mRootList);
            resume(mChildList);
        }
    }

    private void scrollBy(final ViewGroup parent, final int dy) {
        // After moving the list, listeners get the settling state and images pause. Exposure is
        // recomputed for the new position.
        parent.scrollBy(0, dy);
        handlerScrolling();
        handlerExposure();
    }

    private void setSwipeRefreshLayoutEnable(RecyclerView recyclerView) {
        // The enabled check stops use of mSwipeRefreshLayout when setmSwipeRefreshLayout never ran
        // or found the layout disabled.
        if (enablePullTo) {
            // Refresh is allowed when the list is empty or its first attached child starts at or
            // below the top edge, and the list cannot scroll further up.
            mSwipeRefreshLayout.setEnabled((recyclerView.getChildCount() == 0 || recyclerView.getChildAt(0).getTop() >= 0)
                    && !recyclerView.canScrollVertically(-1));
        }
    }

    private OnScrollListener mOnScrollListener;

    /**
     * Receives both lists with settling while this class scrolls one of them, and idle when a
     * nested scroll stops.
     */
    public interface OnScrollListener {
        void onScrollStateChanged(ViewGroup rootList, ViewGroup child, int scrollState);
    }
}
