/*
 * Shares a ShareInfo to the app in PACKAGE and reports the outcome from a result broadcast sent
 * back by that app, not at launch. share() copies the text to the clipboard, holds the listener
 * weakly, makes a fresh token and picks a text or image intent. The overridden shareText and
 * shareImgUri add the token and extra flags, register FeedCallbackReceiver on the application
 * context, then start the activity. The receiver matches the token in the returned JSON, calls the
 * listener and unregisters itself, while isRegister keeps registration to one receiver at a time.
 */
package com.zalnotra.android.share.platform.zalo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.core.content.ContextCompat;

import com.zalnotra.android.share.R;
import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.platform.AbsSchemeSharePlatform;
import com.zalnotra.android.share.utils.ClipboardUtils;
import com.zalnotra.android.share.utils.IntentShareUtils;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.share.utils.StringUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ZaloSharePlatform extends AbsSchemeSharePlatform{

    public static final String KEY = "KEY_ZALO";
    public static final String PACKAGE = "com.zing.zalo";

    /**
     * Holds the last receiver created so unRegisterReceiver can remove it; a new one is made only
     * when isRegister is false.
     */
    public BroadcastReceiver feedCallbackReceiver;
    /**
     * Held weakly so a pending share does not keep the listener alive. If the listener is
     * collected before the result arrives, the result is only logged.
     */
    public WeakReference<IShareListener> mCallbackRef;

    /**
     * Starts empty and is set in share(). The intents carry this token, and the receiver compares
     * the result's token against it.
     */
    public String tokenShareZalo = "";

    /**
     * True from a registration until a successful unregister. It stops a second share from
     * registering another receiver while one is still waiting.
     */
    public boolean isRegister = false;

    @Override
    public ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.ZALO;
    }

    @Override
    public int getName() {
        return R.string.laz_share_platform_zalo; }

    @Override
    public int getIconRes() {
        return R.drawable.share_sdk_icon_zalo;
    }

    @Override
    public String getPlatformPackage() {
        return PACKAGE;
    }

    /**
     * A URL wins when present; otherwise the subject replaces the title when it is set. For
     * example, no URL with title "Sale" and subject "Deal" gives "Deal".
     */
    @Override
    public String getShareText(ShareInfo model) {
        if(!StringUtil.isNull(model.getUrl())){
            return model.getUrl();
        }
        else{
            String txt = model.getTitle();
            if(!StringUtil.isNull(model.getSubject())){
                txt = model.getSubject();
            }
            return txt;
        }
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

    @Override
    public void share(Context context, ShareInfo model, IShareListener callback) {

        try{

            // Done before the token and the intent, so a clipboard error reaches the catch below
            // before any receiver is registered.
            ClipboardUtils.copyText(getOperationText(model));

            // share() never calls onSuccess itself; only the receiver reports the outcome.
            mCallbackRef = new WeakReference<IShareListener>(callback);

            // A new token per call means a late result from an earlier share no longer matches.
            // That result is ignored, and the receiver keeps waiting for the current one.
            tokenShareZalo = String.valueOf(System.currentTimeMillis());

            // Web shares with a URL and image shares with a valid image return early. Any other
            // case, including a bad image or a missing URL, falls to the text share.
            AbsMedia.SHARE_MEDIA_TYPE mediaType = model.getMediaType();

            if(AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB == mediaType){
                if(!StringUtil.isNull(model.getUrl())){
                    shareText(context , getOperationText(model) , model.getSubject() , getPlatformPackage());
                    return;
                }
            }
            else if(AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE == mediaType){
                MediaImage image = model.getImage();
                if(null != image && image.isValidImage()){
                    shareImgUri(context , getOperationText(model) , image.getLocalImageUri() , getPlatformPackage());
                    return;
                }
            }

            shareText(context , getOperationText(model) , model.getSubject() , getPlatformPackage());
        }catch (Exception e){
            e.printStackTrace();
            // Launch failures arrive here after shareText or shareImgUri has already unregistered
            // the receiver and rethrown.
            if(null != callback){
                callback.onError(getPlatformType(), new Throwable(e.getMessage()));
            }
        }
    }

    /**
     * The intent targets getPlatformPackage(), and the token goes with it so the result broadcast
     * can be matched to this call.
     */
    @Override
    public void shareImgUri(Context context, String content, Uri imgUri, String targetPackage) {

        Intent intent = IntentShareUtils.buildImgIntent(content , imgUri , getPlatformPackage());

        intent.putExtra("autoBack2S", true);

        intent.putExtra("backToSource", true);

        intent.putExtra("token", tokenShareZalo);

        // Registered before startActivity so a result sent back right away still finds a receiver.
        // If the launch throws, the receiver is removed and the exception is rethrown to share().
        registerBroadCast(context);

        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            unRegisterReceiver(context);
            throw e;
        }
    }

    /**
     * Follows the same steps as shareImgUri, with a text intent built from content and subject.
     */
    @Override
    public void shareText(Context context, String content, String subject, String targetPackage) {

        Intent intent = IntentShareUtils.buildTxtIntent(content , subject , getPlatformPackage());

        intent.putExtra("autoBack2S", true);

        intent.putExtra("backToSource", true);

        intent.putExtra("token", tokenShareZalo);

        registerBroadCast(context);

        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            unRegisterReceiver(context);
            throw e;
        }
    }

    /**
     * Inner and non-static, so it reads mCallbackRef and tokenShareZalo of the platform that
     * registered it. The private constructor leaves registerBroadCast as the only place it is
     * built.
     */
    public class FeedCallbackReceiver extends BroadcastReceiver {
        private FeedCallbackReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // The result extra is parsed as JSON; a value that is not valid JSON throws into the
            // catch, which reports onError with that exception.
            String feedReturn = intent.getStringExtra("result");
            LLog.d("SHARE_SDK.AbsScheme", "onReceive: " + feedReturn);
            int errorCode;
            int sendAction;
            IShareListener callback = null;
            if(null != mCallbackRef){
                callback = mCallbackRef.get();
            }
            // Set only for a non-matching token, so the finally block leaves the receiver
            // registered for the current share.
            boolean stale = false;
            try {
                JSONObject jsonObject = new JSONObject(feedReturn);
                if (jsonObject.has("token")) {
                    String token = jsonObject.getString("token");
                    // only handle the result of the share started by this instance
                    if (token != null && StringUtil.equals(token ,tokenShareZalo)) {
                        // A missing error_code or send_action throws a JSONException, and the
                        // catch reports it as an error.
                        errorCode = jsonObject.getInt("error_code");
                        sendAction = jsonObject.getInt("send_action");
                        if(null != callback){
                            // A send_action of 1 counts as success whatever error_code says.
                            // Otherwise a nonzero error_code is an error and 0 is a cancel; for
                            // example, send_action 0 with error_code 0 gives onCancel.
                            if (sendAction == 1) {
                                callback.onSuccess(getPlatformType());
                                return;
                            }else {
                                if (errorCode != 0) {
                                    callback.onError(getPlatformType(), null);
                                }else {
                                    callback.onCancel(getPlatformType());
                                }
                            }
                            return;
                        }
                    } else {
                        // A result of an earlier share; keep waiting for the current one.
                        stale = true;
                        return;
                    }
                }
                // Reached when the token is missing, or when the token matched but
                // the listener is gone.
                if(null != callback){
                    callback.onError(getPlatformType(), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if(null != callback){
                    callback.onError(getPlatformType(), e);
                }
            } finally {
                // Unregistering after every broadcast except a stale one means each registration
                // handles at most one result.
                if (!stale) {
                    unRegisterReceiver(context);
                }
            }
        }
    }

    private void registerBroadCast(Context context){
        // A receiver still registered compares against the current token, so it also reports the
        // outcome of this share.
        if(!isRegister){
            feedCallbackReceiver = new FeedCallbackReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.zing.zalo.shareFeedResultInfo");
            // Held by the application, so a share whose result never comes leaks no screen; exported,
            // as the result comes from Zalo.
            ContextCompat.registerReceiver(context.getApplicationContext() , feedCallbackReceiver , intentFilter , ContextCompat.RECEIVER_EXPORTED);
            isRegister = true;
        }
    }

    /**
     * Uses the application context to match registerBroadCast. Any exception, such as one for a
     * receiver already removed, is printed and swallowed, and isRegister is left unchanged.
     */
    private void unRegisterReceiver(Context context) {
        try {
            if (null != feedCallbackReceiver) {
                context.getApplicationContext().unregisterReceiver(feedCallbackReceiver);
                isRegister = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
