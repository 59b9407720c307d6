/*
 * Renders image chat messages (type "3") and loads each picture from the best source it has.
 * parseContent builds an ImageContent from the message map and extras. onBindViewHolder hands
 * common binding to the MessageAdapter created in onCreate, so onCreate must run first. It then
 * fills missing URLs from StringCache, sizes the bubble and calls loadImage. A hashed key of the
 * chosen source is stored as a view tag so rebinding the same source skips reloading, and
 * onViewRecycled clears that tag. When an oss-only load resolves a URL, an "aus_get_url" event
 * goes to every listener.
 */
package chat.image.presenter;

import app.chat.ImageSizeUtil;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.util.Pair;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.im.uicommon.model.MessageView;
import com.bralelix.android.seller.message.msg.component.messageflow.message.image.ImageContent;
import com.bralelix.android.seller.message.msg.view.viewwraper.MessageUrlImageView;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.kit.util.FileUtil;

import app.res.DrawableResources;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

import app.message.base.BaseMessageView;
import app.message.base.MessageViewHolder;

import app.msgcenter.screen.ScreenConfig;

import app.cache4.StringCache;

import app.message.delegate.MessageAdapter;

import app.message.event.MessageClickListener;

import java.util.Map;

public class ImageMessagePresenter extends BaseMessageView<ImageContent, MessageViewHolder> {

    /**
     * Null until onCreate assigns it; getType, onBindViewHolder and onCreateViewHolder dereference
     * it without a check.
     */
    public MessageAdapter helper;

    public ImageMessagePresenter(String conversationId) {
        // The inherited tag holds the conversation id and is handed to MessageAdapter in onCreate.
        this.tag = conversationId;
    }

    @Override
    public ImageContent parseContent(Map<String, Object> map, Map<String, String> extras) {
        try {
            // A non-String osskey or imgUrl throws ClassCastException, which the catch below turns
            // into a null result.
            ImageContent object = new ImageContent((String) map.get("osskey"),
                    (String) map.get("imgUrl"),
                    parseSize(map.get("width")),
                    parseSize(map.get("height"))
            );
            // Keeps the raw imgUrl apart, because extras may set imageUrl to a different real URL
            // and buildImageSource tries webImgUrl before imageUrl.
            object.webImgUrl = (String) map.get("imgUrl");
            // Extras are optional, and only keys actually present override the parsed fields.
            if (null != extras) {
                if (extras.containsKey("localUrl")) {
                    object.localUrl = extras.get("localUrl");
                }
                if (extras.containsKey("realImageUrl")) {
                    object.imageUrl = extras.get("realImageUrl");
                }
                if (extras.containsKey("realBigImageUrl")) {
                    object.imageBigUrl = extras.get("realBigImageUrl");
                }
            }
            return object;
        } catch (Exception e) {
            // Any parse failure is logged and the message gets no content, so onBindViewHolder
            // skips the image steps.
            Log.e("ImageMessagePresenter", "parseContent failed", e);
        }
        return null;
    }

    /**
     * A missing or non-numeric size gives 0, which ImageSizeUtil.calcImageSize replaces with its
     * default size, so the image is still shown.
     */
    public final int parseSize(Object size) {
        try {
            // The value is parsed through its text form: Integer 120 gives 120, but null becomes
            // "null" and Double 120.0 becomes "120.0", and both throw and fall back to 0.
            return Integer.parseInt(String.valueOf(size));
        } catch (NumberFormatException e) {
            Log.e("ImageMessagePresenter", "parseContent size " + size, e);
            return 0;
        }
    }

    @Override
    public int getType(MessageVO<ImageContent> imageContentMessageVO, int position) {
        return helper.getItemViewType(imageContentMessageVO, position);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, final MessageVO<ImageContent> messageVO, int position) {
        if (null == holder || null == messageVO) {
            return;
        }
        // Base binding, then the helper's common binding, then spacing computed against the
        // neighbours in messageList.
        super.onBindViewHolder(holder, messageVO, position);
        helper.bindMessage(holder, messageVO, position);
        helper.updateSpacing(holder, messageList, position);
        // The cast relies on the layouts passed to MessageAdapter in onCreate providing a
        // MessageUrlImageView bubble.
        MessageUrlImageView view = (MessageUrlImageView) holder.bubbleView;

        final ImageContent imageContent = messageVO.content;
        if (null != imageContent) {
            // Runs before loadImage so that buildImageSource sees URLs cached by earlier binds of
            // the same oss key.
            fillUrlsFromCache(imageContent);
            applyImageSize(view, imageContent);
            // loadImage passes this listener only on the oss-only branch (source 4), so onSuccess
            // only fires for those loads.
            loadImage(view, imageContent, new GetResultListener<String, Object>() {
                @Override
                public void onSuccess(String s, Object o) {
                    // On a later bind, fillUrlsFromCache caches this URL. With no local file or
                    // web URL, buildImageSource then picks source 3.
                    imageContent.imageUrl = s;
                    // MessageMenuPresenter handles this event by saving the URL into the message's
                    // localData under "realImageUrl".
                    postGetUrlEvent(messageVO, s);
                }

                @Override
                public void onError(String s, String s1, Object o) {
                }
            });
        }
    }

    public final void postGetUrlEvent(MessageVO messageVO, String url) {
        Event<MessageVO> event = new Event<>("aus_get_url", messageVO);
        event.arg1 = url;
        // Every registered listener receives the event; their boolean results are ignored.
        for (MessageClickListener listener : getListenerList()) {
            listener.onEvent2(event);
        }
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return helper.createViewHolder(viewGroup, viewType);
    }

    @Override
    public boolean isSupportType(MessageVO messageVO) {
        if (messageVO == null) {
            return false;
        } else if (TextUtils.equals(messageVO.type, String.valueOf(3))) { // 图片消息
            return true;
        }
        return false;
    }

    /**
     * Works both ways per URL: a non-empty value is written to the cache, an empty one is read
     * back. For example, oss key "k1" with localUrl "/a.jpg" stores "k1_suffix_localurl" →
     * "/a.jpg", and a later copy with no localUrl gets "/a.jpg". Without an oss key nothing
     * happens.
     */
    public final void fillUrlsFromCache(@NonNull ImageContent content) {
        String osskey = content.ossUrl;
        if (!TextUtils.isEmpty(osskey)) {
            String url = content.localUrl;
            String cacheKey = osskey + "_suffix_localurl";
            if (!TextUtils.isEmpty(url)) {
                StringCache.getInstance().put(cacheKey, url);
            } else {
                content.localUrl = StringCache.getInstance().get(cacheKey);
            }

            url = content.imageUrl;
            cacheKey = osskey + "_suffix_imageurl";
            if (!TextUtils.isEmpty(url)) {
                StringCache.getInstance().put(cacheKey, url);
            } else {
                content.imageUrl = StringCache.getInstance().get(cacheKey);
            }
        }
    }

    public final void applyImageSize(@NonNull MessageUrlImageView view, @NonNull ImageContent imageContent) {
        // The same computed pair sizes both the bubble and its inner image view, so they match.
        Pair<Integer, Integer> size = ImageSizeUtil.calcImageSize(imageContent.width, imageContent.height);
        setViewSize(view, size);
        setViewSize(view.getImageView(), size);
    }

    public final void setViewSize(@NonNull View view, @NonNull Pair<Integer, Integer> size) {
        // Assumes the view already has layout params; it only edits and reapplies them.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = size.first;
        layoutParams.height = size.second;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onViewRecycled(@NonNull MessageViewHolder holder) {
        super.onViewRecycled(holder);
        MessageUrlImageView view = (MessageUrlImageView) holder.bubbleView;
        // Clearing the source tag makes isSameSource fail on the next bind, forcing a fresh load
        // into the reused view.
        view.cancel();
        view.setTag(ResourceIds.imageSourceKey, null);
        view.setImageDrawable(null);
    }

    public final void loadImage(@NonNull MessageUrlImageView view, @NonNull ImageContent content, @Nullable GetResultListener<String, Object> listener) {
        ImageSource imageSource = buildImageSource(content);
        // Rebinding with an unchanged source key returns early, avoiding a reload and placeholder
        // flash.
        if (isSameSource(view, imageSource)) {
            return;
        }

        int err = DrawableResources.imageLoadFailed;
        Drawable errDrawable = AppCompatResources.getDrawable(view.getContext(), err);
        CircularProgressDrawable defDrawable = createLoadingDrawable(view);
        view.setPlaceHoldForeground(defDrawable);
        view.setErrorImageResId(err);
        view.keepImageIfShownInLastScreen(true);

        // Each branch tags the view with the same key buildImageSource computed for that type, so
        // the next isSameSource check matches.
        if (imageSource.type == 1) { // 本地路径
            view.setTag(ResourceIds.imageSourceKey, ImageSource.buildKey(content.ossUrl, content.localUrl));
            view.setImageDrawables(content.ossUrl, content.localUrl, defDrawable, errDrawable);
        } else if (imageSource.type == 2) { // 网络路径
            view.setTag(ResourceIds.imageSourceKey, ImageSource.buildKey(content.ossUrl, content.webImgUrl));
            view.setImageDrawablesWithListener(content.ossUrl, content.webImgUrl, defDrawable, errDrawable, null);
        } else if (imageSource.type == 3) { // 真实图片url
            view.setTag(ResourceIds.imageSourceKey, ImageSource.buildKey(content.ossUrl, content.imageUrl));
            view.setImageDrawablesWithListener(content.ossUrl, content.imageUrl, defDrawable, errDrawable, null);
        } else if (imageSource.type == 4) { // oss路径
            view.setTag(ResourceIds.imageSourceKey, ImageSource.buildKey(content.ossUrl));
            view.setImageDrawablesWithListener(content.ossUrl, null, defDrawable, errDrawable, listener);
        }
    }

    public final CircularProgressDrawable createLoadingDrawable(View view) {
        // The spinner is cached on the view and reused across binds; it is started only when first
        // created.
        Object tag = view.getTag(ResourceIds.loadingDrawable);
        if (tag instanceof CircularProgressDrawable) {
            return (CircularProgressDrawable) tag;
        }
        CircularProgressDrawable defDrawable = new CircularProgressDrawable(view.getContext());
        defDrawable.setColorSchemeColors(Color.GRAY);
        defDrawable.setStrokeWidth(ScreenConfig.dpToPx(3.0F));
        defDrawable.setCenterRadius(ScreenConfig.dpToPx(10.0F));
        defDrawable.start();
        view.setTag(ResourceIds.loadingDrawable, defDrawable);
        return defDrawable;
    }

    public static boolean isSameSource(MessageUrlImageView view, ImageSource source) {
        Object tagObject = view.getTag(ResourceIds.imageSourceKey);
        // A missing or empty tag never matches, so an untagged or recycled view always loads.
        return tagObject != null && !TextUtils.isEmpty((String) tagObject)
                && TextUtils.equals((String) tagObject, source.key);
    }

    public static ImageSource buildImageSource(@NonNull ImageContent content) {
        // Priority is an existing local file, then the web URL, then the real image URL, then the
        // oss key alone. A localUrl whose file was deleted falls through to the web URL.
        if (FileUtil.isFileExists(content.localUrl)) { // 本地
            return new ImageSource(1, ImageSource.buildKey(content.ossUrl, content.localUrl));
        } else if (!TextUtils.isEmpty(content.webImgUrl)) { // web
            return new ImageSource(2, ImageSource.buildKey(content.ossUrl, content.webImgUrl));
        } else if (!TextUtils.isEmpty(content.imageUrl)) { // 真实图片url
            return new ImageSource(3, ImageSource.buildKey(content.ossUrl, content.imageUrl));
        } else { // oss
            return new ImageSource(4, ImageSource.buildKey(content.ossUrl));
        }
    }

    @Override
    public void onCreate(MessageView.Host host) {
        super.onCreate(host);
        // The helper gets the left and right image layouts and the conversation id; the
        // presenter's listener list is shared with it.
        helper = new MessageAdapter(host, getListenerList(),
                ResourceIdsPrimary.imageItemLeft, ResourceIdsPrimary.imageItemRight,
                tag);
    }
}
