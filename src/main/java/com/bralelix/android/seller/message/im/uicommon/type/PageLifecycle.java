package com.bralelix.android.seller.message.im.uicommon.type;

/**
 * @description: 页面的生命周期
 */
public enum PageLifecycle {

    /**
     * onCreate
     */
    PAGE_CREATE,
    /**
     * 页面就绪
     */
    PAGE_READY,
    /**
     * onDestory
     */
    PAGE_DESTORY,
    /**
     * onStart
     */
    PAGE_START,
    /**
     * onStop
     */
    PAGE_STOP,
    /**
     * onResume
     */
    PAGE_RESUME,
    /**
     * onPause
     */
    PAGE_PAUSE
}
