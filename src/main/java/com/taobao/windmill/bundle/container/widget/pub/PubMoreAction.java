/*
 * Provides the navigation bar's "more" button for a mini app. The button is a 23dp menu icon that,
 * when tapped, opens a prebuilt MiniAppMenu with feedback, share and about entries. getView
 * creates the icon once and, in the same pass, fills the shared builder and builds appMenu, so
 * getView must run before showMenu, hideMenu or setStyle. A selection comes back through
 * onSelectMenu into onMenuOptionPress, which opens the feedback page, calls the share service or
 * opens an about page inside the app, and then dismisses the menu. Several interface methods have
 * empty bodies, so custom items, item removal and bonus info have no effect here.
 */
package com.taobao.windmill.bundle.container.widget.pub;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.AliWML;
import com.taobao.windmill.bundle.container.common.ShareInfoModel;
import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.core.AppInfoModel;
import com.taobao.windmill.bundle.container.core.WMLAppManifest;
import com.taobao.windmill.bundle.container.utils.CommonUtils;
import com.taobao.windmill.bundle.container.utils.ConfigUtils;
import com.taobao.windmill.bundle.container.utils.ShareUtils;
import com.taobao.windmill.bundle.container.widget.MiniAppMenu;
import com.taobao.windmill.bundle.container.widget.navbar.Action;
import com.taobao.windmill.bundle.container.widget.navbar.IMenuAction;
import com.taobao.windmill.bundle.network.request.bonus.BonusInfo;
import com.taobao.windmill.service.IWMLRouterService;
import com.taobao.windmill.service.IWMLShareService;

public class PubMoreAction extends Action implements IMenuAction, MiniAppMenu.SelectMenuListener{

    /**
     * The icon view is created lazily by getView and stays null until then.
     */
    private ImageView mTextView;
    public IWMLContext mWMLContext;
    /**
     * This is the context from the latest getView call; it is used to build the menu, open
     * feedback and start sharing.
     */
    private Context mContext;

    /**
     * addItems appends the official entries to this one builder, and appMenu is built from it.
     */
    public MiniAppMenu.Builder builder = new MiniAppMenu.Builder();
    public MiniAppMenu appMenu = null;

    public PubMoreAction(IWMLContext wmlContext) {
        mWMLContext = wmlContext;
    }

    @Override
    public View getView(Context context) {
        mContext = context;
        // The null check makes creation and addItems run only once. Calling addItems again would
        // add the three official items to the same builder a second time.
        if (mTextView == null){
            mTextView = new ImageView(context);
            // The icon is a 23dp square with a 12.5dp right margin, converted to pixels for this
            // context.
            int iconSize = CommonUtils.dip2px(context, 23f);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconSize,iconSize);
            layoutParams.setMargins(0,0, CommonUtils.dip2px(context,12.5f),0);
            mTextView.setLayoutParams(layoutParams);
            mTextView.setImageResource(R.drawable.wml_menu_dark);
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until app info and a router exist, because the menu actions
                    // read both.
                    if (mWMLContext.getAppInfo() == null || mWMLContext.getRouter() == null) {
                        return;
                    }
                    showMenu();
                }
            });
            // The menu is built here with the same context that created the icon.
            addItems();
        }
        return mTextView;
    }

    public void addItems() {
        officialMenu(builder);
        builder.setOnMenuSelectListener(this);
        appMenu = builder.build(mContext);
    }

    @Override
    public void addItem(MENU_TYPE menuType) {

    }

    public void officialMenu(MiniAppMenu.Builder builder) {
        builder.addItems("我要反馈",R.drawable.wml_pri_menu_feedback,null, null, MENU_TYPE.COMPLAINTS );
        builder.addItems("分享",R.drawable.wml_pri_menu_share,null, null, MENU_TYPE.SHARE);
        // The about label ends with the app name. When app info or its name is null, the label
        // gets an empty suffix.
        builder.addItems("关于"+((mWMLContext.getAppInfo()!= null && mWMLContext.getAppInfo().appInfo.appName != null) ? mWMLContext.getAppInfo().appInfo.appName:""),R.drawable.wml_pri_menu_about,null, null, MENU_TYPE.ABOUT);
    }

    @Override
    public void addCustomItem(String title,String iconUrl, String userData, String mode,OnMenuItemClickListener callback) {

    }

    public void setBonus(BonusInfo bonusInfo) {

    }

    public void onMenuOptionPress(MiniAppMenu.MenuItemObj item){
        // With no router, no action runs, but the code below still tries to dismiss the menu.
        if (mWMLContext.getRouter() != null){
            if (item.menuType == MENU_TYPE.COMPLAINTS) {
                // Feedback receives the app id, name, logo and version, plus the original URL of
                // the app code.
                WMLServiceManager.getService(IWMLRouterService.class).openFeedback(mContext, mWMLContext.getAppId(), mWMLContext.getAppInfo().appInfo.appName, mWMLContext.getAppInfo().appInfo.appLogo, mWMLContext
                    .getAppInfo().appInfo.version,mWMLContext.getAppCode().orgUrl);
            }
            else if(item.menuType == MENU_TYPE.SHARE){
                openShareOption(mWMLContext, mContext);
            }
            else if (item.menuType == MENU_TYPE.ABOUT){
                 // The configured about URL gets appId=<app id>&frameTempType=priArea appended.
                 // Uri.Builder encodes the values and opens the page as H5 inside the app.
                 Uri uri = Uri.parse(ConfigUtils.getAboutUrl())
                     .buildUpon()
                     .appendQueryParameter("appId",mWMLContext.getAppInfo().appInfo.appId)
                     .appendQueryParameter("frameTempType","priArea")
                     .build();
                mWMLContext.getRouter().openPageInApp(uri.toString(),WMLAppManifest.PageType.H5);
            }
        }
        if(getMiniAppMenu() != null || getMiniAppMenu().isShowing()){
            getMiniAppMenu().dismiss();
        }
    }

    /**
     * App info, the router and share data are read from mWMLContext, not from the wmlContext
     * argument. activityContext is only passed to the share service.
     */
    public void openShareOption(IWMLContext wmlContext, Context activityContext) {
        if (mWMLContext.getAppInfo() == null) {
            return;
        }
        IWMLShareService.WMLShareInfo wmlShareInfo = new IWMLShareService.WMLShareInfo();
        JSONObject extraJSONParams = null;
        if (mWMLContext.getRouter() != null) {
            // Share data is looked up by the current page path first, falling back to the app id.
            ShareInfoModel shareModel = mWMLContext.getShareInfo(mWMLContext.getRouter().getCurrentPagePath());
            if (shareModel == null){
                shareModel = mWMLContext.getShareInfo(mWMLContext.getAppId());
            }
            if (shareModel != null) {
                wmlShareInfo.title = shareModel.title;
                wmlShareInfo.description = shareModel.description;
                wmlShareInfo.imageUrl = shareModel.imageUrl;
                extraJSONParams = shareModel.extraParams;
                wmlShareInfo.extraParams = extraJSONParams;
            }
            // The path is set whenever a router exists, even when no share model was found.
            wmlShareInfo.path = mWMLContext.getRouter().getCurrentPagePath();
        }
        wmlShareInfo.from = 1;
        AppInfoModel.InfoModel infoModel = mWMLContext.getAppInfo().appInfo;
        wmlShareInfo.frameType = infoModel.frameTempType;
        wmlShareInfo.appDesc = infoModel.appDesc;
        wmlShareInfo.appKey = infoModel.appKey;
        wmlShareInfo.appLogo = infoModel.appLogo;
        wmlShareInfo.appName = infoModel.appName;
        wmlShareInfo.appVersion = infoModel.version;
        wmlShareInfo.appId = infoModel.appId;
        // If no share URI can be built, the URL becomes an empty string.
        Uri shareUri = ShareUtils.getSharedUrl(mWMLContext.getAppCode(), wmlShareInfo.path, extraJSONParams);
        String shareUrl = (shareUri == null) ? "" : shareUri.toString();
        wmlShareInfo.url =  shareUrl;
        // The popUpTaskCenter flag is switched off in the shared link. For example,
        // "x?a=1&popUpTaskCenter=true" becomes "x?a=1&popUpTaskCenter=false". The "?" form is
        // checked only when the "&" form is absent, and replace changes every occurrence.
        if (shareUrl != null && shareUrl.contains("&popUpTaskCenter=true")){
            wmlShareInfo.url = wmlShareInfo.url.replace("&popUpTaskCenter=true","&popUpTaskCenter=false");
        }else {
            if (wmlShareInfo.url != null && wmlShareInfo.url.contains("?popUpTaskCenter=true")){
                wmlShareInfo.url = wmlShareInfo.url.replace("?popUpTaskCenter=true","?popUpTaskCenter=false");
            }
        }
        // If no share service is registered, sharing does nothing.
        IWMLShareService shareService = AliWML.getInstance().getService(IWMLShareService.class);
        if (shareService != null) {
            shareService.share(activityContext, wmlShareInfo, null);
        }
    }

    @Override
    public void setStyle(String style) {
        // Only "light" selects the light icon. Any other value, including null, selects the dark
        // one.
        if ("light".equals(style)){
            mTextView.setImageResource(R.drawable.wml_menu_light);
        }
        else {
            mTextView.setImageResource(R.drawable.wml_menu_dark);
        }
    }

    @Override
    public void resetMenu() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void removeItem(MENU_TYPE menuType) {

    }

    /**
     * Returns the menu, showing its extra view first when the menu exists.
     */
    public MiniAppMenu getMiniAppMenu(){
        if (appMenu != null){
            appMenu.showExtraView();
        }
        return appMenu;
    }

    @Override
    public void showMenu() {
        // This relies on getView having built appMenu, because getMiniAppMenu returns null before
        // that.
        this.getMiniAppMenu().show();
    }

    @Override
    public void hideExtraView() {

    }

    @Override
    public void hideMenu() {
        this.getMiniAppMenu().hide();
    }


    @Override
    public void onSelectMenu(MiniAppMenu.MenuItemObj item) {
        // Menu selections are handed to onMenuOptionPress.
        onMenuOptionPress(item);
    }
}
