package com.zalnotra.android.share.platform.line;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalnotra.android.share.R;
import com.zalnotra.android.share.analytics.ShareAnalytics;
import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.platform.AbsSchemeSharePlatform;
import com.zalnotra.android.share.utils.ClipboardUtils;
import com.zalnotra.android.share.utils.StringUtil;

import java.net.URLEncoder;

public class LineSharePlatform extends AbsSchemeSharePlatform {

    public static final String KEY = "KEY_LINE";
    public static final String PACKAGE = "jp.naver.line.android";
    /**
     * shareText fills the placeholder without escaping, so the text must already be URL-encoded.
     */
    public static final String LINE_TEXT_SCHEME = "line://msg/text/%s";

    @Override
    public int getName() {
        return R.string.laz_share_platform_line;
    }

    @Override
    public int getIconRes() {
        return R.drawable.share_sdk_icon_line;
    }

    @Override
    public boolean isNeedInstalled() {
        return true;
    }

    @Override
    public String getPlatformPackage() {
        return PACKAGE;
    }

    @Override
    public void share(Context context, ShareInfo shareInfo, IShareListener listener) {
        // Copied before the parent flow runs so the text can be pasted whatever path it takes.
        ClipboardUtils.copyText(getOperationText(shareInfo));//先拷贝文字
        super.share(context , shareInfo , listener);
    }

    @Override
    public String getShareText(ShareInfo shareInfo) {
        String urlSchema = null;
        try{
            urlSchema = shareInfo.getOperationText();
            // When StringUtil.isNull rejects the operation text, the parent's share text is used
            // instead.
            if(StringUtil.isNull(urlSchema)){
                //获取分享文本
                urlSchema = super.getShareText(shareInfo);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (urlSchema != null) {
                try {
                    // The return inside finally yields the encoded text whenever encoding
                    // succeeds; for example "a b&c" becomes "a+b%26c".
                    return URLEncoder.encode(urlSchema, "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        //不编码
        return urlSchema;
    }

    @Override
    public ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.LINE;
    }

    @Override
    public AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes(){
        return new AbsMedia.SHARE_MEDIA_TYPE[]{
            AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_TEXT,
            AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE,
            AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB
        };
    }

    @Override
    public void shareText(Context context, String operationText, String subject, String packageName) {
        try{
            String urlSchema = String.format(LINE_TEXT_SCHEME, operationText);
            Uri uri = Uri.parse(urlSchema);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }catch (Exception e){
            ShareAnalytics.lazada_share_sdk_node_error(getPlatformType().getValue() + "", "SHARING_CHECK", e.getMessage());
            // Any failure, such as no handler for the line scheme, is reported to analytics and
            // the same text goes through the parent shareText.
            super.shareText(context, operationText, subject, packageName);
        }
    }
}
