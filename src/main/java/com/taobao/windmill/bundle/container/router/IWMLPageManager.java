/*
 * Base for page navigators inside one activity: it keeps the activity, fragment manager and
 * manifest for subclasses to use, which push, pop and replace pages and expose their stack as a
 * list of T.
 */
package com.taobao.windmill.bundle.container.router;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.taobao.windmill.bundle.container.core.WMLAppManifest;

import java.util.List;

public abstract class IWMLPageManager<T> {
    public FragmentManager mFragmentManager;

    public WMLAppManifest mManifest;

    public Activity mContext;

    public IWMLPageManager(Activity context, FragmentManager fm, WMLAppManifest manifest){
        this.mFragmentManager = fm;
        this.mManifest = manifest;
        this.mContext = context;
    }

    /**
     * 跳转到页面
     * @param  pageModel 跳转页面实体
     * @return           返回是否跳转成功
     */
    public abstract boolean push(WMLPageModel pageModel);

    /**
     * 返回上一页
     * @return 返回是否成功
     */
    public abstract boolean pop();

    public abstract boolean replace(WMLPageModel pageModel);

    public abstract List<T> getPageStack();

}
