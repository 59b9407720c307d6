/*
 * Builds the Fragment that shows one page from a WMLPageModel, choosing the class by page type and
 * by whether a nav bar wrapper is wanted. The two public entry points differ only in the actionbar
 * flag they pass to the private makeFragment. H5 pages become web or Weex fragments. Native pages
 * are looked up in a static url-to-class map filled through registerNativeFragment, and any other
 * type becomes a WMLFragment or WMLPageFragment. Each fragment that is created receives the page
 * model under the argument key key_page_model.
 */
package com.taobao.windmill.bundle.container.router.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.taobao.windmill.bundle.container.core.WMLAppManifest;
import com.taobao.windmill.bundle.container.router.WMLPageModel;
import com.taobao.windmill.bundle.container.utils.CommonUtils;
import com.taobao.windmill.rt.runtime.AppInstanceFactory;
import com.taobao.windmill.rt.runtime.WMLAppType;
import com.taobao.windmill.rt.runtime.WMLRuntime;

import java.util.HashMap;
import java.util.Map;

public class PageFactory {
    private static final String TAG = "PageFactory";

    /**
     * Static registry shared by registerNativeFragment and getNativeFragmentClass for the whole
     * process. Because it is a plain HashMap, registering the same url again replaces the earlier
     * class.
     */
    private static Map<String, Class<? extends Fragment>> urlFragmentMap = new HashMap<>();

    private static Fragment makeFragment(boolean actionbar, Activity context, WMLPageModel pageModel) {
        Fragment page = null;

        if (pageModel.getPageType() == WMLAppManifest.PageType.H5) {
            AppInstanceFactory nativeFactory = WMLRuntime.getInstance().getAppInstanceFactory(WMLAppType.WEEX);
            Class<?> pageClz;
            // The web fragment is chosen if the model is downgraded, the entry url is not a Weex
            // url, or no app instance factory exists for WEEX. A Weex fragment is used only when
            // none of these holds.
            if (pageModel.isDowngrade || !CommonUtils.isWeexUrl(pageModel.getEnterPageUrl()) || nativeFactory == null) {
                // for H5 page
                pageClz = actionbar ? WMH5PageFragment.class : WMH5Fragment.class;
            } else {
                // for Weex page
                pageClz = actionbar ? WMLWeexPageFragment.class : WMLWeexFragment.class;
            }
            Bundle args = new Bundle();
            args.putSerializable("key_page_model", pageModel);
            page = Fragment.instantiate(context, pageClz.getName(), args);
        } else if (pageModel.getPageType() == WMLAppManifest.PageType.NATIVE) {
            // for native page
            if (pageModel != null && !TextUtils.isEmpty(pageModel.getPageUrl())) {
                Class<? extends Fragment> fragmentClz = getNativeFragmentClass(pageModel.getPageUrl());
                if (fragmentClz != null) {
                    Bundle args = new Bundle();
                    args.putSerializable("key_page_model", pageModel);
                    page = Fragment.instantiate(context, fragmentClz.getName(), args);
                } else {
                    // With no registered class, page stays null and the caller receives null
                    // instead of an exception.
                    Log.e(TAG, "makeFragment: no native fragment registered for url");
                }
            } else {
                // An empty page url throws only in debug builds. Otherwise it is logged and null
                // is returned.
                if (CommonUtils.isApkDebug()) {
                    throw new RuntimeException("makeFragment: not support native url");
                } else {
                    Log.e(TAG, "makeFragment: not support native url");
                }
            }
        } else {
            Class<?> pageClz = actionbar ? WMLPageFragment.class : WMLFragment.class;
            Bundle args = new Bundle();
            args.putSerializable("key_page_model", pageModel);
            page = Fragment.instantiate(context, pageClz.getName(), args);
        }

        return page;
    }

    public static void registerNativeFragment(String url, Class<? extends Fragment> clz) {
        // Null or empty urls are dropped here, which matches getNativeFragmentClass returning null
        // for them.
        if (!TextUtils.isEmpty(url)) {
            urlFragmentMap.put(url, clz);
        }
    }

    public static Class<? extends Fragment> getNativeFragmentClass(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return urlFragmentMap.get(url);
    }

    public static Fragment makeFragment(Activity context, WMLPageModel pageModel) {
        return makeFragment(false, context, pageModel);
    }

    public static Fragment makeActionbarFragment(Activity context, WMLPageModel pageModel) {
        return makeFragment(true, context, pageModel);
    }
}
