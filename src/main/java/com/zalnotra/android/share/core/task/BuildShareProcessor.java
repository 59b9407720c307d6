/*
 * Asks the server, through an mtop POST, to turn the share URL into a short link, then folds the
 * reply back into the request. process stores the request and listener and, when there is a web
 * URL, calls buildShotLink with itself as the remote listener, so the reply arrives in
 * onResultSuccess or onResultError. On success the short link replaces the web URL, and
 * resetShareInfo applies any server overrides of title, subtitle, operation text, action, image
 * and media type. The listener hears true on a skip or a short link, false otherwise.
 */
package com.zalnotra.android.share.core.task;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.media.MediaWeb;
import com.zalnotra.android.share.api.vo.Action;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.network.LazAbsRemoteListener;
import com.zalnotra.android.share.network.LazMtopClient;
import com.zalnotra.android.share.network.LazMtopRequest;
import com.zalnotra.android.share.platform.ISharePlatform;
import com.zalnotra.android.share.server.BuildShareRequest;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.share.utils.StringUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

/**
 *
 * 通知服务端生成分享短链
 */

public class BuildShareProcessor extends LazAbsRemoteListener implements IPrepareProcessor<ShareRequest, Boolean> {

    public static final int BUILD_TASK_ID = 1;
    public ShareRequest shareRequest;
    public OnProcessorListener processorListener;

    /**
     * Captured from the share URL on the first build and reused afterwards, so later builds, such
     * as after changePlatform, send the original long URL rather than a short link already written
     * into the web media.
     */
    public String longLink;
    public ISharePlatform platform;

    public BuildShareProcessor(ISharePlatform platform) {
        this.platform = platform;
    }

    private void resetShareInfo(ShareRequest request, JSONObject json) {
        // extraParams in the reply is itself a JSON string; when it parses to null nothing is
        // changed.
        JSONObject extraParams = JSON.parseObject(json.getString("extraParams"));
        if (extraParams == null) {
            return;
        }

        try {
            // Each text field overrides the share info only when non-empty, so blank server values
            // keep the client's.
            String title = extraParams.getString("title");
            ShareInfo info = request.getShareInfo();
            if (!StringUtil.isNull(title)) {
                info.setTitle(title);
            }

            String subTitle = extraParams.getString("subTitle");
            if (!StringUtil.isNull(subTitle)) {
                info.setSubject(subTitle);
            }

            String operationText = extraParams.getString("operationText");
            if (!StringUtil.isNull(operationText)) {
                info.setOperationText(operationText);
            }

            JSONObject jo = extraParams.getJSONObject("action");
            if (jo != null) {
                // A malformed action is skipped on its own, so the image and media type below
                // still apply.
                try {
                    info.setAction(JSON.parseObject(jo.toJSONString(), Action.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String imageUrl = extraParams.getString("imageUrl");
            if (!StringUtil.isNull(imageUrl)) {
                // The new image is built from the URL alone; its download dir is carried over only
                // when the URL differs from the current image's, and when they match the old image
                // is still replaced.
                MediaImage image = new MediaImage(imageUrl);
                // reuse download dir
                if (info.getImage() != null && !StringUtil.equals(imageUrl, info.image.getImageUrl())) {
                    image.setDownloadDir(info.image.getDownloadDir());
                }
                info.image = image;
            }

            // getIntValue gives 0 for a missing key, so 0 keeps the current type; an unknown value
            // also keeps it when getTypeOfValue returns null.
            int shareType = extraParams.getIntValue("shareType");
            if (shareType != 0) {
                AbsMedia.SHARE_MEDIA_TYPE newType = AbsMedia.SHARE_MEDIA_TYPE.getTypeOfValue(shareType);
                if (newType != null) {
                    info.mediaType = newType;
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public void buildShotLink(ShareRequest request, LazAbsRemoteListener listener) {
        LazMtopRequest mtopRequest = new BuildShareRequest();
        JSONObject jo = new JSONObject();
        jo.put("activityId", request.getActivityId());
        jo.put("bizCode", request.getBizCode());
        if (StringUtil.isNull(longLink)) {
            longLink = request.getShareInfo().getUrl();
        }

        jo.put("content", longLink);
        jo.put("channel", platform.getPlatformType().getValue());

        JSONObject extraParams = new JSONObject();
        try {
            // A failure here, such as a null media type, stops filling extraParams, but the
            // request is still sent with what was added.
            extraParams.put("shareType", request.getShareInfo().getMediaType().getValue());
            extraParams.put("title", request.getShareInfo().getTitle());
            extraParams.put("subTitle", request.getShareInfo().getSubject());
            MediaImage image = request.getShareInfo().getImage();
            if(image!=null){
                extraParams.put("imageUrl",image.getImageUrl());
            }
            Map<String, Object> extra = request.getShareInfo().getExtra();
            if (extra != null) {
                Set keys = extra.keySet();
                for (Iterator it = keys.iterator(); it.hasNext(); ) {
                    String key = (String) it.next();
                    Object value = extra.get(key);
                    // Strings and nulls go in as is and other values as their JSON text; for
                    // example, a list of 1 and 2 becomes "[1,2]".
                    if (value == null || value instanceof String) {
                        extraParams.put(key, value);
                    } else {
                        extraParams.put(key, JSON.toJSONString(value));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // extraParams is sent as a nested JSON string inside the request params, matching how the
        // reply is parsed in resetShareInfo.
        jo.put("extraParams", extraParams.toJSONString());
        mtopRequest.setRequestParams(jo);
        mtopRequest.httpMethod = MethodEnum.POST;
        LazMtopClient client = new LazMtopClient(mtopRequest, listener);
        client.startRequest();
    }

    public void changePlatform(ISharePlatform platform) {
        this.platform = platform;
    }

    @Override
    public void onResultError(MtopResponse response, String mappingCode) {
        LLog.w("SHARE_SHORT_LINK", "onResultError: " + response + " s: " + mappingCode);
        if (processorListener != null) {
            processorListener.onProcessResult(this, false);
        }
    }

    @Override
    public void onResultSuccess(JSONObject json) {
        LLog.w("SHARE_SHORT_LINK", "onResultSuccess: " + json);
        if (json != null) {
            try {
                String shortLink = json.getString("shortLink");
                String sharedId = json.getString("shareId");
                // The share id and server overrides are applied before the short link check, so
                // they persist even when the result is false.
                shareRequest.getShareInfo().setShareId(sharedId);
                // reset shareInfo
                resetShareInfo(shareRequest, json);
                if (!StringUtil.isNull(shortLink)) {
                    MediaWeb web = shareRequest.getShareInfo().web;
                    if (web != null) {
                        web.mUrl = shortLink;
                    } else {
                        shareRequest.withWeb(shortLink);
                    }

                    if (processorListener != null) {
                        processorListener.onProcessResult(this, true);
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (processorListener != null) {
            processorListener.onProcessResult(this, false);
        }
    }

    @Override
    public void process(final ShareRequest request, final OnProcessorListener listener) {
        this.shareRequest = request;
        this.processorListener = listener;

        // Without a web URL there is nothing to shorten, and the step counts as success.
        if (request.getShareInfo() == null
                || request.getShareInfo().web == null
                || StringUtil.isNull(request.getShareInfo().web.mUrl)) {
            if(listener != null) {
                processorListener.onProcessResult(this, true);
            }
            return;
        }

        buildShotLink(request, this);
    }

    @Override
    public int getTaskId() {
        return BUILD_TASK_ID;
    }

    @Override
    public boolean isBlock() {
        return true;
    }
}
