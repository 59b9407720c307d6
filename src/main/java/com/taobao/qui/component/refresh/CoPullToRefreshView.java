/*
 * Adds a bottom load-more footer next to the usual top header of PtrFrameLayout; both are
 * DefaultView instances configured from XML attributes. Gesture checks go through the private
 * handler, which combines the enable flags with either the OnRefreshHandler or the base class
 * default. Refresh starts are then sent to the handler or, if no handler is set, to the listener.
 * The uiHandler forwards reset, begin, complete and position events to the header when the
 * indicator's isHorizontal is true, and to the footer otherwise. Callers end a refresh through the
 * set*RefreshComplete methods, which store the result text before calling refreshComplete so the
 * view can show it.
 */
package com.taobao.qui.component.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.qui.R;
import com.taobao.qui.util.QuStringFormater;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.a_2;
import in.srain.cube.views.ptr.c_2;

import ui.scroll.PageScrollState;

/**
 * Supports both pull down to refresh and pull up to load more.
 */
public class CoPullToRefreshView extends PtrFrameLayout {

    /**
     * Each setter throws if the other callback kind is already present. In dispatch the handler
     * takes priority over the listener.
     */
    private OnRefreshHandler refreshHandler;
    private OnRefreshListener listener;

    // status parameters
    private boolean enableHeader = true;
    /**
     * The header starts enabled. The footer stays disabled and hidden unless the
     * enable_footer_refresh attribute is true.
     */
    private boolean enableFooter = false;

    public CoPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CoPullToRefreshView);

        // header
        header = new DefaultView(context, this);
        header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        header.setRefreshDrawable(ta.getDrawable(R.styleable.CoPullToRefreshView_header_refresh_drawable));
        // A missing dimension yields -1. DefaultView's setters accept only positive values, so the
        // 38dp defaults stay.
        header.setRefreshHeight((int) ta.getDimension(R.styleable.CoPullToRefreshView_header_refresh_height, -1));
        header.setResultHeight((int) ta.getDimension(R.styleable.CoPullToRefreshView_header_result_height, -1));
        header.setResultDuration(ta.getInteger(R.styleable.CoPullToRefreshView_header_result_duration, -1));

        // A color value of 0 counts as unset, so a fully transparent color cannot be chosen
        // through this attribute.
        int headerResultBgColor = ta.getColor(R.styleable.CoPullToRefreshView_header_result_bg_color, 0);
        if (headerResultBgColor != 0) {
            header.setResultBgColor(headerResultBgColor);
        }

        // common
        int resultTextColor = ta.getColor(R.styleable.CoPullToRefreshView_result_text_color, 0);
        // The text color and size are shared and are applied to both the header and the footer
        // below.
        int resultTextSize = ta.getDimensionPixelSize(R.styleable.CoPullToRefreshView_result_text_size, 0);

        if (resultTextColor != 0) {
            header.setResultTextColor(resultTextColor);
        }
        if (resultTextSize > 0) {
            header.setResultTextSize(resultTextSize);
        }

        setHeaderView(header);
        // footer
        enableFooter = ta.getBoolean(R.styleable.CoPullToRefreshView_enable_footer_refresh, false);

        footer = new DefaultView(context, this);
        footer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footer.setRefreshDrawable(ta.getDrawable(R.styleable.CoPullToRefreshView_footer_refresh_drawable));
        footer.setRefreshHeight((int) ta.getDimension(R.styleable.CoPullToRefreshView_footer_refresh_height, -1));
        footer.setResultHeight((int) ta.getDimension(R.styleable.CoPullToRefreshView_footer_result_height, -1));
        footer.setResultDuration(ta.getInteger(R.styleable.CoPullToRefreshView_footer_result_duration, -1));

        int footerResultBgColor = ta.getColor(R.styleable.CoPullToRefreshView_footer_result_bg_color, 0);
        if (footerResultBgColor != 0) {
            footer.setResultBgColor(footerResultBgColor);
        }

        if (resultTextColor != 0) {
            footer.setResultTextColor(resultTextColor);
        }
        if (resultTextSize > 0) {
            footer.setResultTextSize(resultTextSize);
        }

        // Visibility alone does not block load-more; checkCanDoLoadMore also requires
        // enableFooter.
        footer.setVisibility(enableFooter ? VISIBLE : GONE);
        setFooterView(footer);

        ta.recycle();

        setLoadingMinTime(300);
        setResistance(2.5f);
        setKeepHeaderWhenRefresh(true);
        setDurationToClose(200);

        // The handler and uiHandler field initializers have already run before this constructor
        // body, so both are non-null here.
        setPtrHandler(handler);
        addPtrUIHandler(uiHandler);
    }

    public void setEnableFooter(boolean enable) {
        enableFooter = enable;
        if (footer != null) {
            // The flag and the visibility change together, keeping the footer hidden whenever
            // load-more is disabled.
            footer.setVisibility(enable ? VISIBLE : GONE);
        }
    }

    /**
     * The text is stored before refreshComplete so the footer's completion hook can see it through
     * needShowResult. A null or empty string makes the hook resume without showing a result.
     */
    public void setFooterRefreshComplete(String str) {
        if (footer != null) {
            footer.setResultInfo(str);
        }
        refreshComplete();
    }

    public void setFooterRefreshing() {
        autoRefresh(true, false);
    }

    public interface OnRefreshListener {
        void onPullDown();

        void onPullUp();
    }

    /**
     * Each check requires its enable flag first. The handler's canPullDown/canPullUp then decides;
     * with no handler set, the base class default decides.
     */
    private c_2 handler = new a_2() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            if (refreshHandler != null) {
                return enableHeader && refreshHandler.canPullDown();
            } else {
                return enableHeader && super.checkCanDoRefresh(frame, content, header);
            }
        }

        @Override
        public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
            if (refreshHandler != null) {
                return enableFooter && refreshHandler.canPullUp();
            } else {
                return enableFooter && super.checkCanDoLoadMore(frame, content, footer);
            }
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // The handler wins when both could apply; a start with neither set does nothing here.
            if (refreshHandler != null) {
                refreshHandler.onPullDown();
            } else if (listener != null) {
                listener.onPullDown();
            }
        }

        @Override
        public void onLoadMoreBegin(PtrFrameLayout frame) {
            if (refreshHandler != null) {
                refreshHandler.onPullUp();
            } else if (listener != null) {
                listener.onPullUp();
            }
        }
    };

    /**
     * 设置RefreshBegin成功后返回的文案
     */
    public void setHeaderRefreshComplete(String str) {
        if (header != null) {
            header.setResultInfo(str);
        }
        refreshComplete();
    }

    public void setHeaderRefreshing() {
        autoRefresh(true, true);
    }

    public void setOnRefreshHandler(OnRefreshHandler onRefreshHandler) {
        // This throws only when a listener is already present; calling it again replaces the
        // previous handler.
        if (listener != null) {
            throw new RuntimeException("OnRefreshListener and OnRefreshHandler can only be set once.");
        }
        refreshHandler = onRefreshHandler;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        if (refreshHandler != null) {
            throw new RuntimeException("OnRefreshListener and OnRefreshHandler can only be set once.");
        }
        listener = onRefreshListener;
    }

    /**
     * The text goes to the header or the footer, by direction, only while a refresh is running.
     * refreshComplete is called in every case.
     */
    public void setRefreshComplete(String str) {
        PageScrollState indicator = getPtrIndicator();
        if (indicator != null && isRefreshing()) {
            if (indicator.isHorizontal()) {
                if (header != null) {
                    header.setResultInfo(str);
                }
            } else {
                if (footer != null) {
                    footer.setResultInfo(str);
                }
            }
        }
        refreshComplete();
    }

    private PtrUIHandler uiHandler = new PtrUIHandler() {
        @Override
        public void onUIReset(PtrFrameLayout frame) {
            // The header has no null check because the constructor assigns it before this handler
            // is registered.
            if (frame != null && frame.getPtrIndicator() != null) {
                if (frame.getPtrIndicator().isHorizontal()) {
                    header.resetView();
                } else {
                    if (footer != null) {
                        footer.resetView();
                    }
                }
            }
        }

        @Override
        public void onUIRefreshPrepare(PtrFrameLayout frame) {

        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout frame) {
            if (frame != null && frame.getPtrIndicator() != null) {
                if (frame.getPtrIndicator().isHorizontal()) {
                    header.onRefreshBegin();
                } else {
                    if (footer != null) {
                        footer.onRefreshBegin();
                    }
                }
            }
        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout frame, boolean completeResult) {
            if (frame != null && frame.getPtrIndicator() != null) {
                if (frame.getPtrIndicator().isHorizontal()) {
                    header.onRefreshComplete();
                } else {
                    if (footer != null) {
                        footer.onRefreshComplete();
                    }
                }
            }
        }

        @Override
        public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch,
                                       byte status, PageScrollState ptrIndicator) {
            if (frame != null && frame.getPtrIndicator() != null) {
                if (frame.getPtrIndicator().isHorizontal()) {
                    header.onPositionChange(status, ptrIndicator);
                } else {
                    if (footer != null) {
                        footer.onPositionChange(status, ptrIndicator);
                    }
                }
            }
        }

    };


    private DefaultView header;
    private DefaultView footer;

    /**
     * Unlike setRefreshComplete, this does nothing when no refresh is running, not even
     * refreshComplete. On the footer side the text is dropped, and the null result makes the
     * footer resume without a result.
     */
    public void setRefreshCompleteWithTimeStr(String str) {
        PageScrollState indicator = getPtrIndicator();
        if (indicator != null && isRefreshing()) {
            if (indicator.isHorizontal()) {
                setHeaderRefreshComplete(str);
            } else {
                setFooterRefreshComplete(null);
            }
        }
    }

    public void setRefreshCompleteWithTimeStr() {
        // The default text comes from a string resource filled with the current time formatted by
        // formatHM.
        String defText = getResources().getString(R.string.qui_def_pull_to_refresh_time_str, QuStringFormater.formatHM(System.currentTimeMillis()));
        setRefreshCompleteWithTimeStr(defText);
    }

    public void setEnableHeader(boolean enable) {
        // Only the flag changes; unlike setEnableFooter, the header's visibility is left as it is.
        enableHeader = enable;
    }


    /** 下拉刷新和上拉加载更多的回调
     */
    public interface OnRefreshHandler {

        /**
         * 决定view能不能刷新
         */
        boolean canPullDown();

        /**
         * 决定view能不能上拉加载更多
         */
        boolean canPullUp();

        void onPullDown();
        void onPullUp();

    }



}
