// Stand-in for the pull-to-refresh library's frame (no registry serves the variant that the code
// calls, with a footer that loads more): a layout whose content can be pulled down to show the
// header and start a refresh, or pulled up to show the footer and load more.
package in.srain.cube.views.ptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The frame is wired only from code: the library's PtrFrameLayout reads its resistance, durations
 * and header and content ids from XML attributes and picks its header and content from the
 * inflated children, while this stub ignores the attributes and adds a header or footer only
 * through setHeaderView and setFooterView.
 */
public class PtrFrameLayout extends ViewGroup {

    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    private View headerView;
    private View footerView;
    private PtrIndicator indicator = new PtrIndicator();
    private c_2 ptrHandler;
    private final List<PtrUIHandler> uiHandlers = new ArrayList<>();
    private byte status = PTR_STATUS_INIT;
    private float resistance = 1.7f;
    private int durationToClose = 200;
    private int durationToBack = 200;
    private int loadingMinTime = 500;
    private int offsetToRefresh = -1;
    private int offsetToKeep = -1;
    private boolean keepHeaderWhenRefresh = true;
    private PtrUIHandlerHook completeHook;
    private long loadingStart;
    private ValueAnimator animator;
    private float lastY;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        addView(header);
    }

    public void setFooterView(View footer) {
        if (footerView != null) {
            removeView(footerView);
        }
        footerView = footer;
        addView(footer);
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * The content is the first child that is neither header nor footer, with no limit on the
     * number of children, unlike the library, which throws when it is inflated with more than two
     * children.
     */
    public View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    public void setPtrHandler(c_2 handler) {
        ptrHandler = handler;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (handler != null && !uiHandlers.contains(handler)) {
            uiHandlers.add(handler);
        }
    }

    public void removePtrUIHandler(PtrUIHandler handler) {
        uiHandlers.remove(handler);
    }

    public PtrIndicator getPtrIndicator() {
        return indicator;
    }

    public void setPtrIndicator(PtrIndicator ptrIndicator) {
        ptrIndicator.copyFrom(indicator);
        ptrIndicator.setHorizontal(indicator.isHorizontal());
        indicator = ptrIndicator;
    }

    public void setResistance(float resistance) {
        this.resistance = resistance;
    }

    public void setDurationToClose(int duration) {
        durationToClose = duration;
    }

    public void setDurationToBack(int duration) {
        durationToBack = duration;
    }

    public void setLoadingMinTime(int time) {
        loadingMinTime = time;
    }

    public void setKeepHeaderWhenRefresh(boolean keep) {
        keepHeaderWhenRefresh = keep;
    }

    public void setOffsetToRefresh(int offset) {
        offsetToRefresh = offset;
    }

    public void setOffsetToKeepHeaderWhileLoading(int offset) {
        offsetToKeep = offset;
    }

    public void setRefreshCompleteHook(PtrUIHandlerHook hook) {
        completeHook = hook;
    }

    /** Changes the height that a running refresh keeps open, and moves there. */
    public void tryResetRefreshHeight(int height) {
        offsetToKeep = height;
        if (status == PTR_STATUS_LOADING) {
            animateTo(height, durationToBack);
        }
    }

    public boolean isRefreshing() {
        return status == PTR_STATUS_LOADING;
    }

    private View edgeView() {
        return indicator.isHorizontal() ? headerView : footerView;
    }

    private int refreshOffset() {
        if (offsetToRefresh > 0 && indicator.isHorizontal()) {
            return offsetToRefresh;
        }
        View edge = edgeView();
        return edge == null ? 0 : Math.max(edge.getMeasuredHeight(), 1);
    }

    private int keepOffset() {
        if (offsetToKeep > 0 && indicator.isHorizontal()) {
            return offsetToKeep;
        }
        return refreshOffset();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (child != headerView && child != footerView) {
                width = Math.max(width, child.getMeasuredWidth());
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int top = indicator.isHorizontal() ? indicator.getPosition() : -indicator.getPosition();
        View content = getContentView();
        if (headerView != null) {
            headerView.layout(0, top - headerView.getMeasuredHeight(), width, top);
        }
        if (content != null) {
            content.layout(0, top, width, top + content.getMeasuredHeight());
        }
        if (footerView != null) {
            footerView.layout(0, top + height, width, top + height + footerView.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        View content = getContentView();
        if (!isEnabled() || content == null || ptrHandler == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getY();
                if (animator != null) {
                    animator.cancel();
                }
                indicator.onPressDown(e.getX(), e.getY());
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = e.getY() - lastY;
                lastY = e.getY();
                int position = indicator.getPosition();
                if (status == PTR_STATUS_LOADING || status == PTR_STATUS_COMPLETE) {
                    return super.dispatchTouchEvent(e);
                }
                if (position == 0) {
                    if (dy > 0 && ptrHandler.checkCanDoRefresh(this, content, headerView)) {
                        indicator.setHorizontal(true);
                    } else if (dy < 0 && footerView != null
                            && ptrHandler.checkCanDoLoadMore(this, content, footerView)) {
                        indicator.setHorizontal(false);
                    } else {
                        return super.dispatchTouchEvent(e);
                    }
                }
                int delta = (int) (dy / resistance);
                int target = Math.max(0, indicator.isHorizontal() ? position + delta : position - delta);
                if (position == 0 && target > 0 && status == PTR_STATUS_INIT) {
                    status = PTR_STATUS_PREPARE;
                    for (PtrUIHandler handler : new ArrayList<>(uiHandlers)) {
                        handler.onUIRefreshPrepare(this);
                    }
                }
                moveTo(target);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                indicator.onRelease();
                if (indicator.getPosition() > 0) {
                    onRelease();
                    return true;
                }
                return super.dispatchTouchEvent(e);
            default:
                return super.dispatchTouchEvent(e);
        }
    }

    private void onRelease() {
        if (status == PTR_STATUS_PREPARE && indicator.getPosition() >= refreshOffset()) {
            startLoading();
        } else if (status == PTR_STATUS_LOADING) {
            animateTo(keepHeaderWhenRefresh ? keepOffset() : 0, durationToBack);
        } else {
            animateTo(0, durationToBack);
        }
    }

    private void startLoading() {
        status = PTR_STATUS_LOADING;
        loadingStart = SystemClock.uptimeMillis();
        boolean header = indicator.isHorizontal();
        animateTo(keepHeaderWhenRefresh ? keepOffset() : 0, durationToBack);
        for (PtrUIHandler handler : new ArrayList<>(uiHandlers)) {
            handler.onUIRefreshBegin(this);
        }
        if (header) {
            ptrHandler.onRefreshBegin(this);
        } else {
            ptrHandler.onLoadMoreBegin(this);
        }
    }

    /** Shows the header (or the footer) and starts its refresh, as a pull would. */
    public void autoRefresh(boolean atOnce, boolean isHeader) {
        if (status != PTR_STATUS_INIT || ptrHandler == null) {
            return;
        }
        indicator.setHorizontal(isHeader);
        status = PTR_STATUS_PREPARE;
        for (PtrUIHandler handler : new ArrayList<>(uiHandlers)) {
            handler.onUIRefreshPrepare(this);
        }
        if (atOnce) {
            moveTo(keepOffset());
        }
        startLoading();
    }

    public void autoRefresh() {
        autoRefresh(true, true);
    }

    /** Ends a running refresh, after the loading has shown for its minimum time. */
    public void refreshComplete() {
        if (status != PTR_STATUS_LOADING) {
            return;
        }
        long wait = loadingMinTime - (SystemClock.uptimeMillis() - loadingStart);
        if (wait > 0) {
            postDelayed(this::performRefreshComplete, wait);
        } else {
            performRefreshComplete();
        }
    }

    private void performRefreshComplete() {
        if (status != PTR_STATUS_LOADING) {
            return;
        }
        Runnable finish = () -> {
            status = PTR_STATUS_COMPLETE;
            for (PtrUIHandler handler : new ArrayList<>(uiHandlers)) {
                handler.onUIRefreshComplete(this, indicator.isHorizontal());
            }
            animateTo(0, durationToClose);
        };
        PtrUIHandlerHook hook = completeHook;
        completeHook = null;
        if (hook != null) {
            hook.takeOver(finish);
        } else {
            finish.run();
        }
    }

    private void animateTo(int target, int duration) {
        if (animator != null) {
            animator.cancel();
        }
        int from = indicator.getPosition();
        if (from == target) {
            moveTo(target);
            return;
        }
        animator = ValueAnimator.ofInt(from, target);
        animator.setDuration(Math.max(duration, 0));
        animator.addUpdateListener(a -> moveTo((Integer) a.getAnimatedValue()));
        animator.start();
    }

    private void moveTo(int position) {
        indicator.setWidth(refreshOffset());
        indicator.setPosition(position);
        requestLayout();
        for (PtrUIHandler handler : new ArrayList<>(uiHandlers)) {
            handler.onUIPositionChange(this, indicator.isUnderTouch(), status, indicator);
        }
        if (position == 0 && !indicator.isUnderTouch()
                && (status == PTR_STATUS_COMPLETE || status == PTR_STATUS_PREPARE)) {
            status = PTR_STATUS_INIT;
            indicator.setHorizontal(true);
            for (PtrUIHandler handler : new ArrayList<>(uiHandlers)) {
                handler.onUIReset(this);
            }
        }
    }
}
