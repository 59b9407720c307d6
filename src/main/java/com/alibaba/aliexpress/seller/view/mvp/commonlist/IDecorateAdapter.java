/*
 * Describes an adapter that hands out a load-more listener and a refresh-state presenter, and
 * names the footer states it can show.
 */
package com.alibaba.aliexpress.seller.view.mvp.commonlist;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IDecorateAdapter {
    /**
     * 绑定滑动控件，把自身的滑动监听暴露出来
     */
    void setRefreshListener(@NonNull RefreshListener listener);

    /**
     * 刷新状态控制接口
     */
    IRefreshStatePresenter getRefreshStatePresenter();

    /**
     * 隐藏
     * 显示
     * 无更多
     * 坏网络
     * 再次显示
     */
    @IntDef({HIDE, SHOW, NO_MORE, BAD_NETWORK, RE_MORE})
    @Retention(RetentionPolicy.SOURCE)
    @interface FooterRefreshState {
    }

    /**
     * Each footer state is a distinct single-bit value: 1, 2, 4, 8 and 16.
     */
    int HIDE = 0x0001;
    int SHOW = 0x0002;
    int NO_MORE = 0x0004;
    int BAD_NETWORK = 0x0008;
    int RE_MORE = 0x0010;

    interface RefreshListener {
        void onStart2LoadMore();
    }

    interface IRefreshStatePresenter {
        // 刷新状态
        void showRefresh();

        void hideRefresh();

        // 底部
        void onBadNetwork();

        void reAbleRrefresh();

        void disableRefresh();

    }
}
