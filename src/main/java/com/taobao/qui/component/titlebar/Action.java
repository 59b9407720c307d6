/*
 * Defines what an item placed in CoTitleBar must provide: subclasses build and return the view,
 * attach the click listener and handle enabled and visible state, while the base keeps the
 * location, visibility flag, view id and a style. CoTitleBar sets location when the action is
 * added and calls setTextColor on each action, so the empty default here leaves actions that do
 * not override it uncolored.
 */
package com.taobao.qui.component.titlebar;

import android.content.Context;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.taobao.qui.QUI;
import com.taobao.qui.R;

/**
 * 定义Action
 **/
public abstract class Action {
    /** Action的位置，默认右侧 */
    int                     location = CoTitleBar.LOCATION_RIGHT;
    /** Action 是否可见 */
    boolean                 visible  = true;
    /** Action 的id */
    @IdRes
    int                     mResId   = R.id.titlebar_unknow;

    public ActionStyle actionStyle;

    /**
     * 左侧操作按钮的padding
     *
     * @param qwContext
     * @return
     */
    public static int leftPadding(Context qwContext) {
        // Both paddings return 20 on devices QUI.isTabletDevice reports as tablets and 8 on all
        // others.
        return QUI.isTabletDevice(qwContext) ? 20 : 8;
    }

    /**
     * 右侧操作按钮的padding
     *
     * @param qwContext
     * @return
     */
    public static int rightPadding(Context qwContext) {
        return QUI.isTabletDevice(qwContext) ? 20 : 8;
    }

    /**
     * 设置Action的View包装
     *
     * @param context
     * @return
     */
    public abstract View buildContentView(Context context);

    /**
     * 设置Action的触发事件
     *
     * @param listener
     */
    public abstract void setActionListener(View.OnClickListener listener);

    /**
     * 获取Action的资源id
     * @return
     */
    public @IdRes
    int getResId() {
        return mResId;
    }

    /**
     * 设置Action的缓存的View资源id
     * @param resId
     */
    public void setResId(@IdRes int resId) {
        this.mResId = resId;
    }

    /**
     * 设置Action的资源id
     */
    public final void setResourceId(@NonNull Context context) {
        // Only an id changed from the titlebar_unknow default is applied, and it goes to whatever
        // view buildContentView returns for this context.
        if (getResId() != R.id.titlebar_unknow) {
            buildContentView(context).setId(getResId());
        }
    }

    /**
     * 设置Action的是否可用
     * @param enable
     */
    public abstract void setEnabled(boolean enable);


    /**
     * 设置Action的是否可见
     * @param visible
     */
    public abstract void setVisible(boolean visible);

    /**
     * 获取左中右的位置
     * @return
     */
    public int getLocation() {
        return location;
    }

    /**
     * 获取 Action对应的View
     *
     * @return
     */
    public abstract View getView();

    /**
     * 设置Action的样式
     * @param actionStyle
     */
    public void setActionStyle(ActionStyle actionStyle) {
        // CoTitleBar passes the one style instance it shares among all right actions, so changes
        // to it reach every right action that reads it.
        this.actionStyle = actionStyle;
    }

    public void setTextColor(int color) {

    }
}
