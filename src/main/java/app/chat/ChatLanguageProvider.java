/*
 * Resolves a fixed set of message-kit string keys to string resources through an app context
 * wrapped with the seller's locale, built lazily on the first lookup.
 */
package app.chat;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.message.kit.provider.Language;
import com.taobao.message.kit.provider.MultiLanguageProvider;

import java.util.Locale;

import app.language.SellerLanguageManager;
import app.msgcenter.ui.LocaleContextWrapper;
import app.res.ResourceIdsSecondary;
import app.runtime.global.AppGlobals;

public abstract class ChatLanguageProvider implements MultiLanguageProvider {

    /**
     * Not final, so getString compares against whatever this field holds when called.
     */
    public static String aiSourceKey = "message_im_ai";
    public static String sellerSourceKey = "message_im_seller";

    public Context context = null;

    @Override
    public String getCurLanguageCode() {
        // Always reports English, independent of the locale used for the strings below.
        return Language.EN.getCode();
    }

    @Override
    public String getString(String key, String defaultValue) {
        // Once built, the wrapped context is reused and nothing here clears it, so the locale is
        // fixed at the first call; that first call also returns defaultValue even for a known key.
        if (context == null) {
            // The first call only prepares the localized context
            Locale locale = SellerLanguageManager.getInstance().getLocale();
            context = LocaleContextWrapper.wrapWithLocale(AppGlobals.getContext(), locale);
            return defaultValue;
        }else if(context == null) {
            return defaultValue;
        }
        String result = null;
        if("message_read".equals(key)){
            result = context.getResources().getString(ResourceIdsSecondary.messageRead);
        }else if("message_un_read".equals(key)){
            result = context.getString(ResourceIdsSecondary.messageUnread);

        }else if("message_draft".equals(key)){
            result = context.getString(ResourceIdsSecondary.messageDraft);
        }else if("message_failed_tosend".equals(key)){
            result = context.getString(ResourceIdsSecondary.messageFailedToSend);
        }else  if(aiSourceKey.equals(key)) {
            result = context.getString(ResourceIdsSecondary.messageImAi);
        }else if(sellerSourceKey.equals(key)) {
            result = context.getString(ResourceIdsSecondary.messageImSeller);
        }


        // Unknown keys, or a resource resolving to empty, yield defaultValue.
        return TextUtils.isEmpty(result) ? defaultValue : result ;
    }
}
