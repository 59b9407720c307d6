/*
 * Defines the abstract callback a bridge call reports through. success and fail deliver a final
 * BridgeResult, while notify may be called again and again for event-style results. Each instance
 * also carries the caller origin, one of the three FROM_ constants and FROM_UNKNOWN until setFrom
 * changes it. It carries two flags as well, recoverMode and keepAlive; AppEventApi.addListener,
 * for example, sets keepAlive.
 */
package com.taobao.qianniu.qap.bridge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class CallbackContext  {

    public static final int FROM_QAP_NATIVE = 1;

    public static final int FROM_QAP_WEB_VIEW = 2;

    public static final int FROM_UNKNOWN = 3;

    /**
     * 调用的类型，与from有关
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CallerFrom {
    }


    /**
     * callback 从哪里来的
     */
    public int from ;

    /**
     * 是否需要在依赖重启后恢复到这一步
     */
    public boolean recoverMode = false;

    /**
     * 是否需要保持生命周期
     */
    public boolean keepAlive  =false;

    public int getFrom() {
        return from;
    }

    public CallbackContext(){
        this.from = FROM_UNKNOWN;
    }

    public boolean getRecoverMode() {
        return recoverMode;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public void setRecoverMode(boolean recoverMode) {
        this.recoverMode = recoverMode;
    }

    /**
     * success返回
     * @param result 返回结果
     */
    public abstract void success(BridgeResult result);

    /**
     * 返回失败
     */
    public abstract void fail(BridgeResult result);

    /**
     * 不释放回调，比如事件回调可以主动通知多次
     */
    public abstract void notify(BridgeResult result);

}
