/*
 * Turns video chat messages into bubble rows: parseContent builds a VideoContent from the raw
 * content map and local parameters, and onBindViewHolder shows its preview image, size and
 * duration. Row creation, view types and the shared bubble binding and spacing are handed to the
 * MessageAdapter that onCreate builds from the host, so onCreate has to run before any other
 * callback here. isSupportType accepts only messages whose type string is "5".
 */
package app.chat.video;

import app.chat.ImageSizeUtil;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.im.uicommon.model.MessageView;
import com.bralelix.android.seller.message.msg.component.messageflow.message.video.VideoContent;
import com.bralelix.android.seller.message.msg.view.viewwraper.MessageUrlImageView;

import app.message.base.BaseMessageView;
import app.message.base.MessageViewHolder;
import app.message.delegate.MessageAdapter;
import app.msgcenter.screen.ScreenConfig;
import app.res.DrawableResources;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

import java.io.File;
import java.util.Locale;
import java.util.Map;

public class VideoMessageBinder extends BaseMessageView<VideoContent, MessageViewHolder> {
    public String scene;
    public MessageAdapter helper;

    public VideoMessageBinder(@NonNull String scene) {
        this.scene = scene;
    }

    @Override
    public VideoContent parseContent(Map<String, Object> content, Map<String, String> localParams) {
        VideoContent videoContent = new VideoContent();

        // Local paths come from localParams and remote ones from content, so one VideoContent can
        // carry both.
        if (localParams != null) {
            videoContent.localVideoPath = localParams.get("localVideoPath");
            videoContent.localPreviewImagePath = localParams.get("localPreviewImagePath");
        }

        if (content != null) {
            // A missing key keeps the value the new VideoContent already holds.
            videoContent.previewImageUrl = content.get("imgUrl") != null ? String.valueOf(content.get("imgUrl")) : videoContent.previewImageUrl;
            videoContent.videoUrl = content.get("videoUrl") != null ? String.valueOf(content.get("videoUrl")) : videoContent.videoUrl;
            // A missing or non-numeric value makes parseInt throw (null becomes the text "null");
            // the exception is caught and the field keeps its default. Each of the three numbers
            // is parsed on its own, so one bad value does not stop the others.
            try {
                videoContent.width = Integer.parseInt(String.valueOf(content.get("width")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                videoContent.height = Integer.parseInt(String.valueOf(content.get("height")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                videoContent.duration = Integer.parseInt(String.valueOf(content.get("videoDuration")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return videoContent;
    }

    // Formats seconds as colon-separated two-digit fields, at least "mm:ss".
    public final String formatDuration(long second) {
        StringBuilder builder = new StringBuilder();
        int segment = 0;
        // Peels off base-60 fields from the right until nothing is left. E.g. 3725 gives "05",
        // then 62 gives "02:05", then 1 gives "01:02:05".
        do {
            if (segment > 0) {
                builder.insert(0, ":");
            }
            builder.insert(0, String.format(Locale.ENGLISH, "%02d", second % 60));
            segment++;
            second /= 60;

        } while (second != 0);
        // A single field gets a leading "00:", so 45 becomes "00:45" and 0 becomes "00:00".
        if(segment < 2){
            builder.insert(0, ":");
            builder.insert(0, String.format(Locale.ENGLISH, "%02d", 0));
        }
        return builder.toString();
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, MessageVO<VideoContent> event, int position) {
        // Shared bubble binding and spacing run first; the video parts below are set on top of
        // them.
        helper.bindMessage(holder, event, position);
        helper.updateSpacing(holder, messageList, position);
        MessageUrlImageView messageUrlImageView = (MessageUrlImageView) holder.bubbleView;
        if (messageUrlImageView != null && event.content != null) {
            String localPreviewImagePath = event.content.localPreviewImagePath;
            String previewImageUrl = event.content.previewImageUrl;
            // A new spinning progress drawable is made on every bind and set as the view's
            // placeholder foreground.
            CircularProgressDrawable progressDrawable = new CircularProgressDrawable(getHost().getViewContext());
            progressDrawable.setColorSchemeColors(0xff444444);
            progressDrawable.setStrokeWidth(ScreenConfig.dpToPx(3.0F));
            progressDrawable.setCenterRadius(ScreenConfig.dpToPx(20.0F));
            progressDrawable.start();
            messageUrlImageView.setSkipAutoSize(true);
            messageUrlImageView.setAutoRelease(false);
            messageUrlImageView.setPlaceHoldForeground(progressDrawable);
            messageUrlImageView.setErrorImageResId(DrawableResources.videoLoadError);
            // The remote URL is used only when the local path is empty or its file no longer
            // exists; with neither, no image call is made.
            if (!TextUtils.isEmpty(localPreviewImagePath) && new File(localPreviewImagePath).exists()) {
                //本地图片优先加载
                messageUrlImageView.setImageDrawables(localPreviewImagePath, "", null, null);
            } else if (!TextUtils.isEmpty(previewImageUrl)) {
                messageUrlImageView.setImageUrl(previewImageUrl);
            }
            // Size comes from the message's width and height, which stay at their defaults when
            // parseContent could not read them.
            sizePreview(messageUrlImageView, event.content);

            TextView durationView = holder.itemRoot.findViewById(ResourceIds.videoDuration);
            if(durationView!=null){
                durationView.setText(formatDuration(event.content.duration));
            }
        }
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return helper.createViewHolder(parent, viewType);
    }

    public final void sizePreview(@NonNull MessageUrlImageView messageUrlImageView, @NonNull VideoContent mediaImageContent) {
        Pair<Integer, Integer> size = ImageSizeUtil.calcImageSize(mediaImageContent.width, mediaImageContent.height);
        applySize(messageUrlImageView, size);
        // The wrapper view and its inner image view get the same width and height.
        applySize(messageUrlImageView.getImageView(), size);
    }

    public final void applySize(@NonNull View targetView, @NonNull Pair<Integer, Integer> size) {
        // The view must already have layout params; they are changed in place and set back so the
        // new size takes effect.
        ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
        layoutParams.width = size.first;
        layoutParams.height = size.second;
        targetView.setLayoutParams(layoutParams);
    }

    @Override
    public int getType(MessageVO<VideoContent> event, int position) {
        return helper.getItemViewType(event, position);
    }

    @Override
    public boolean isSupportType(MessageVO messageVO) {
        if (messageVO == null) {
            return false;
        }
        // The type is compared as a string, so a null type does not match.
        return TextUtils.equals(messageVO.type, String.valueOf(5));
    }

    @Override
    public void onCreate(MessageView.Host host) {
        super.onCreate(host);
        // The helper gets both the left and right video layouts and the scene passed to the
        // constructor.
        helper = new MessageAdapter(host, getListenerList(), ResourceIdsPrimary.videoLayoutLeft, ResourceIdsPrimary.videoLayoutRight, scene);
    }

}
