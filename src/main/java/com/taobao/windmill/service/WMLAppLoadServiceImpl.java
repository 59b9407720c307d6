/*
 * Shows, updates and removes a full-window loading overlay built from WMLNavBar, and shows error
 * views for app and page load failures. showAppLoading builds the overlay through getNavBar and
 * adds it directly to the Activity's decor view. updateAppLoading, onRenderSuccess and
 * hideAppLoading find it again only through getLoadingView, so the overlay is state held in the
 * view tree rather than in a field. hideAppLoading fades the overlay out and sets it GONE but
 * leaves it attached. Errors go either to the router's error fragment or to a WMLErrorView filled
 * by showErrorInfo.
 */
package com.taobao.windmill.service;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.frame.FrameType;
import com.taobao.windmill.bundle.container.router.WMLPageModel;
import com.taobao.windmill.bundle.container.utils.CommonUtils;
import com.taobao.windmill.bundle.container.widget.WMLErrorView;
import com.taobao.windmill.bundle.container.widget.WMLNavBar;
import com.taobao.windmill.bundle.container.widget.navbar.AppLogoAction;
import com.taobao.windmill.bundle.container.widget.navbar.AppNameAction;
import com.taobao.windmill.bundle.container.widget.navbar.LoadingAction;
import com.taobao.windmill.bundle.container.widget.pri.PriBackAction;
import com.taobao.windmill.bundle.container.widget.pri.PriCloseAction;
import com.taobao.windmill.bundle.container.widget.pri.PriCloseMoreAction;
import com.taobao.windmill.bundle.container.widget.pub.PubBackAction;
import com.taobao.windmill.bundle.container.widget.pub.PubLoadingAction;
import com.taobao.windmill.bundle.container.widget.pub.PubMoreAction;

public class WMLAppLoadServiceImpl implements IWMLAppLoadService {

    @Override
    public void showAppLoading(final Context context, IWMLContext runTime) {
        // The actions on the bar depend on the frame type and on the launch intent, as chosen in
        // getNavBar.
        WMLNavBar navbar = getNavBar(context, runTime);

        // Grey is the starting background; for PubArea frames it is replaced with white after the
        // bar is attached.
        navbar.setBackgroundColor(Color.parseColor("#f4f4f4"));
        navbar.init(runTime.getAppCode().getFrameTempType());

        // The close action finishes the host only when the context is an Activity. The attach step
        // below casts without checking, so callers must pass an Activity anyway.
        navbar.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });

        // Adding the bar to the decor view with MATCH_PARENT makes it cover the whole window, page
        // content included. getLoadingView relies on the bar being a direct child here.
        ViewGroup root = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        root.addView(navbar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if(runTime.getAppCode().getFrameTempType() == FrameType.Type.PubArea){
            navbar.setBackgroundColor(CommonUtils.parseColor("#ffffff"));
        }

        // Logo and title come from the app code at this point; updateAppLoading can replace them
        // with fetched app info later.
        navbar.setLogo(runTime.getAppCode().getAppLogo());
        navbar.setTitle(runTime.getAppCode().getAppName());
    }

    @Override
    public void updateAppLoading(final Context context,IWMLContext runTime) {
        final WMLNavBar loadingView = getLoadingView(context);
        // instanceof is false for null, so this returns when no overlay was attached to the
        // Activity.
        if( !(loadingView instanceof WMLNavBar) ){
            return;
        }
        // When the app info or its inner appInfo is missing, the title and logo set by
        // showAppLoading are kept.
        if(runTime.getAppInfo() ==null || runTime.getAppInfo().appInfo ==null)
            return;
        loadingView.setTitle(runTime.getAppInfo().appInfo.appName);
        loadingView.setLogo(runTime.getAppInfo().appInfo.appLogo);
    }

    @Override
    public void onRenderSuccess(final Context context) {
        final WMLNavBar loadingView = getLoadingView(context);
        if( !(loadingView instanceof WMLNavBar) ){
            return;
        }
        // Render success does not hide the overlay at once. After 3000 ms it is hidden only if
        // nothing else has hidden it, so it lasts at most about three seconds past render.
        if(loadingView.getVisibility() == View.VISIBLE ) {
            loadingView.postDelayed(new Runnable() {
                @Override
                public void run() {

                    //判断如果 loadingView 还是显示状态，那么进行处理
                    if (loadingView.getVisibility() == View.VISIBLE) {
                        hideAppLoading(context);
                    }
                }
            }, 3*1000);
        }
    }


    @Override
    public void hideAppLoading(Context context) {
        final WMLNavBar loadingView = getLoadingView(context);
        if(loadingView == null ) {
            return ;
        }
        // An overlay already set to GONE by an earlier fade returns here, so repeated calls do not
        // restart the animation.
        if(loadingView.getVisibility() != View.VISIBLE ){
            return;
        }
        // Posting queues the animation on the view's UI thread, so this method can be called from
        // any thread.
        loadingView.post(new Runnable() {
            @Override
            public void run() {
                AnimatorSet animatorSet = new AnimatorSet();
                // Fades alpha from 1 to 0 over 300 ms with deceleration; the view stays in the
                // decor view afterwards.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(loadingView, "alpha", 1.0f, 0.0f);
                objectAnimator.setDuration(300);
                animatorSet.play(objectAnimator);
                animatorSet.setInterpolator(new DecelerateInterpolator());
                animatorSet.addListener(new Animator.AnimatorListener(){

                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Setting GONE lets the later visibility checks in hideAppLoading and
                        // onRenderSuccess treat the overlay as already hidden.
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                animatorSet.start();
            }
        });
    }

    /**
     * Returns the first WMLNavBar among the decor view's direct children. Returns null when the
     * context is not an Activity or no such child exists; nested bars are not searched.
     */
    private WMLNavBar getLoadingView(Context context){
        if (context instanceof Activity) {
            ViewGroup root = (ViewGroup) ((Activity)context).getWindow().getDecorView();
            int count = root.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = root.getChildAt(i);
                if (view instanceof WMLNavBar) {
                    return (WMLNavBar)view;
                }
            }
        }
        return null;
    }

    /**
     * Builds a fresh bar with all four action slots cleared, then fills them by frame type.
     * Private frames get back plus close-and-more when the intent extra "_wml_push_in" is true,
     * otherwise a close button and a bottom loading bar. Default frames get logo, name and loading
     * on the left with close-and-more on the right. Every other type gets back, more and the
     * bottom loading bar.
     */
    public WMLNavBar getNavBar(final Context context, IWMLContext runTime) {
        WMLNavBar navbar = new WMLNavBar(context);
        navbar.clearLeftActions();;
        navbar.clearRightActions();
        navbar.clearBottomAction();
        navbar.clearCenterActions();
        if(FrameType.isPri(runTime.getAppCode().getFrameTempType())){
            // A missing intent or an absent extra counts as false and takes the close-only layout.
            if(  ((Activity)navbar.getContext()).getIntent()!=null && ((Activity)navbar.getContext()).getIntent().getBooleanExtra("_wml_push_in",false)) {
                navbar.addLeftAction(new PriBackAction());
                navbar.addRightAction(new PriCloseMoreAction(navbar, runTime));
            }else{
                navbar.addRightAction(new PriCloseAction());
                navbar.addBottomAction(new PubLoadingAction());
            }
        }else if(runTime.getAppCode().getFrameTempType() == FrameType.Type.Default){//平台应用
            navbar.addLeftAction(new AppLogoAction());
            navbar.addLeftAction(new AppNameAction());
            navbar.addLeftAction(new LoadingAction());
            navbar.addRightAction(new PriCloseMoreAction(navbar, runTime));
        }else {
            //公域
            navbar.addLeftAction(new PubBackAction(navbar, runTime));
            navbar.addRightAction(new PubMoreAction(runTime));
            navbar.addBottomAction(new PubLoadingAction());
        }
        return navbar;
    }

    @Override
    public void onAppLoadError(Context context,IWMLContext runTime ,WMLErrorInfo errInfo) {
        // Only the router shows the error; with a null runtime, error info or router, nothing is
        // shown.
        if(runTime!=null && errInfo!=null && runTime.getRouter()!=null) {
            runTime.getRouter().showErrorFragment(errInfo);
        }

    }

    @Override
    public void onPageLoadError(ViewGroup container,IWMLContext runTime, WMLPageModel pageModel,WMLErrorInfo errInfo) {

        // An existing WMLErrorView among the container's direct children is reused, so repeated
        // page errors refresh one view instead of stacking new ones.
        WMLErrorView errorView = null;
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = container.getChildAt(i);
            if (view instanceof WMLErrorView) {
                errorView = (WMLErrorView)view;
                break;
            }
        }
        if (errorView == null) {
            errorView = new WMLErrorView(container.getContext());
            // A newly created error view fills the whole container.
            container.addView(errorView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        showErrorInfo(errorView,errInfo);
    }

    @Override
    public View getErrorView(Context context,WMLErrorInfo errInfo){
        // Null error info gives null; otherwise the view is returned detached and the caller must
        // add it to a parent.
        if(errInfo == null)
            return null;

        WMLErrorView errorView = new WMLErrorView(context);
        showErrorInfo(errorView,errInfo);
        return errorView;
    }

    private void showErrorInfo(final WMLErrorView errorView,final WMLErrorInfo errorInfo){
        // Debug builds show the raw message and code for diagnosis; other builds show the
        // user-facing title and subtitle.
        if(CommonUtils.isApkDebug()) {
            errorView.setTitle(errorInfo.errorMsg);
            errorView.setSubTitle(errorInfo.errCode);
        }else{
            errorView.setTitle(errorInfo.errorTitle);
            errorView.setSubTitle(errorInfo.subTitle);
        }

        // The icon is replaced only when a logo URL is given.
        if(!TextUtils.isEmpty(errorInfo.errorLogo)) {
            errorView.setIconUrl(errorInfo.errorLogo);
        }
        // Both buttons are hidden first, so at most the left one can show, and only when both
        // button text and URL are present.
        errorView.setButtonVisibility(WMLErrorView.ButtonType.BUTTON_LEFT,View.GONE);
        errorView.setButtonVisibility(WMLErrorView.ButtonType.BUTTON_RIGHT,View.GONE);
        errorView.setError(com.taobao.windmill.bundle.container.widget.error.Error.Factory.newError(errorInfo.errCode, errorInfo.errorMsg));
        if(!TextUtils.isEmpty(errorInfo.buttonText) && !TextUtils.isEmpty(errorInfo.buttonUrl)) {
            errorView.setButton(WMLErrorView.ButtonType.BUTTON_LEFT, errorInfo.buttonText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click opens the button URL through the router service, looked up at
                    // click time.
                    WMLServiceManager.getService(IWMLRouterService.class).openURL(errorView.getContext(),errorInfo.buttonUrl);
                }
            });
        }
    }


}
