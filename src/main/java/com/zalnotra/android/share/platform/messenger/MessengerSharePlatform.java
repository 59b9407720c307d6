/*
 * Shares to Messenger with the Facebook SDK's MessageDialog as a generic template message when the
 * SDK can show that content type, and otherwise falls back to a plain text share to the package.
 * share() creates a fresh CallbackManager, copies the operation text to the clipboard and calls
 * registerEvent() before showing the dialog. The dialog result arrives as a ShareActivityResult in
 * onEventMainThread, which feeds it into mCallbackManager so the registered FacebookCallback can
 * call onSuccess, onCancel or onError on the listener, and then calls release(). mCallbackManager
 * is the state shared by these two methods, so starting another share replaces the manager the
 * earlier dialog was registered with.
 */
package com.zalnotra.android.share.platform.messenger;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareMessengerGenericTemplateContent;
import com.facebook.share.model.ShareMessengerGenericTemplateElement;
import com.facebook.share.model.ShareMessengerURLActionButton;
import com.facebook.share.widget.MessageDialog;
import com.zalnotra.android.share.R;
import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.core.ShareActivityResult;
import com.zalnotra.android.share.evenbus.LazadaEventBus;
import com.zalnotra.android.share.platform.AbsSchemeSharePlatform;
import com.zalnotra.android.share.utils.ClipboardUtils;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.share.utils.StringUtil;

/**
 * <p>
 *     最近支持的分享对象：
 *     1、文本，通过剪切板方式分享出去
 *     2、图片，分享给朋友+带图片的评论，通过剪切板方式分享出去
 *     3、链接，分享给一个朋友
 * </p>
 *
 */
public class MessengerSharePlatform extends AbsSchemeSharePlatform {
    public static final String KEY = "KEY_MESSENGER";
    public static final String TAG = "SHARE_MESSENGER";
    public static final String PACKAGE = "com.facebook.orca";
    public static final int REQUEST_CODE = 23333;
    /**
     * Written by share() and read by onEventMainThread; it stays null until share() has run.
     */
    public CallbackManager mCallbackManager;

    @Override
    public int getIconRes() {
        return R.drawable.share_sdk_icon_messenger;
    }

    @Override
    public int getName() {
        return R.string.laz_share_platform_messenger;
    }

    @Override
    public ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.MESSENGER;
    }

    @Override
    public String getPlatformPackage() {
        return PACKAGE;
    }

    @Override
    public AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes() {
        return new AbsMedia.SHARE_MEDIA_TYPE[]{
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_TEXT,
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE,
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB
        };
    }

    @Override
    public boolean isNeedInstalled() {
        return true;
    }

    /**
     *
     * @param shareModel 分享对象信息
     * @param shareListener 回调
     */
    @Override
    public void share(Context context, ShareInfo shareModel, IShareListener shareListener) {
        try {
            // A new manager is made for each share, so a result routes only to the callback
            // registered for the latest dialog.
            mCallbackManager = CallbackManager.Factory.create();
            ClipboardUtils.copyText(getOperationText(shareModel));
            // 注册事件
            registerEvent();
            // Only when the generic template can be shown is the rich message built; otherwise the
            // else branch sends plain text.
            if (MessageDialog.canShow(ShareMessengerGenericTemplateContent.class)) {
                // The same parsed URI feeds the default action and the page id below; a null URL
                // makes Uri.parse throw, which lands in the catch block.
                Uri webUri = Uri.parse(shareModel.getUrl());
                ShareMessengerGenericTemplateElement.Builder templateElementBuilder =
                        new ShareMessengerGenericTemplateElement.Builder();
                // The title is the same operation text placed on the clipboard, and the subtitle
                // falls back to the URL when there is no subject.
                templateElementBuilder.setTitle(getOperationText(shareModel)).setSubtitle(getShareSubText(shareModel));

                templateElementBuilder.setDefaultAction(
                        new ShareMessengerURLActionButton.Builder()
                                .setUrl(webUri)
                                .build()
                );

                // A second URL button is added only when the share carries an action.
                if (shareModel.getAction() != null) {
                    templateElementBuilder.setButton(new ShareMessengerURLActionButton.Builder()
                            .setTitle(shareModel.getAction().getTitle())
                            .setUrl(Uri.parse(shareModel.getAction().getUrl()))
                            .build());
                }
                MediaImage shareImageModel = shareModel.getImage();
                // The template takes a remote image URL, so an image with only a local URI and no
                // URL string is sent without a picture.
                if (shareImageModel != null && !StringUtil.isEmpty(shareImageModel.getImageUrl())) {
                    templateElementBuilder.setImageUrl(Uri.parse(shareImageModel.getImageUrl()));
                }

                ShareMessengerGenericTemplateContent content = new ShareMessengerGenericTemplateContent.Builder()
                        .setIsSharable(true)
                        .setPageId(webUri.getPath())
                        .setGenericTemplateElement(templateElementBuilder.build())
                        .build();

                // The cast needs an Activity; any other Context throws ClassCastException and is
                // reported through the catch block.
                FacebookDialogBase<ShareContent, Sharer.Result> messageDialog = new MessageDialog((Activity)context);
                messageDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        LLog.d(TAG, "share result success: " + result.getPostId());
                        if(shareListener != null){
                            shareListener.onSuccess(getPlatformType());
                        }
                    }

                    @Override
                    public void onCancel() {
                        LLog.d(TAG,"share result cancel");
                        if(shareListener != null){
                            shareListener.onCancel(getPlatformType());
                        }
                    }

                    @Override
                    public void onError(FacebookException error) {
                        LLog.d(TAG,"share result error");
                        if(shareListener != null){
                            shareListener.onError(getPlatformType(), error);
                        }
                    }
                });
                // The outcome arrives later, through onEventMainThread and the callback above, not
                // as a return value here.
                messageDialog.show(content);
            } else {
                // On this fallback no listener method is called.
                shareText(context, getShareText(shareModel), shareModel.getSubject(),getPlatformPackage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if(shareListener != null){
                // Unlike the other error paths, the original exception is kept as the cause.
                shareListener.onError(getPlatformType(), new Throwable(e));
            }
            // 取消事件注册
            LazadaEventBus.obtain().h(this);
        }
    }

    /**
     * Returns the title, or the default title string resource when the title is null.
     */
    public String getShareText(Activity context, ShareInfo shareModel){
        String title = shareModel.getTitle();
        if(StringUtil.isNull(title)){
            title = context.getString(R.string.laz_share_title_default);
        }
        return title;
    }

    public String getShareSubText(ShareInfo shareModel){
        String subTitle = shareModel.getSubject();
        if(StringUtil.isNull(subTitle)){
            subTitle = shareModel.getUrl();
        }
        return subTitle;
    }

    /**
     * Receives the dialog's activity result and passes request code, result code and intent to the
     * CallbackManager, which dispatches to the FacebookCallback set in share(); release() runs in
     * finally whether or not that dispatch throws.
     */
    public void onEventMainThread(ShareActivityResult result) {
        try {
            // 一般情况下，需要通过回调CallbackManager去传递数据
            if (mCallbackManager != null)
                mCallbackManager.onActivityResult(result.requestCode, result.resultCode, result.intent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            release();
        }
    }
}
