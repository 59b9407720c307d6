/*
 * Handles taps on video messages: a click builds a play list from the message's local and remote
 * video and opens the player, and a long press builds an action menu and passes it to the
 * MessageOperator. onEvent2 routes events by name and returns false in every case; other event
 * names are ignored.
 */
package app.chat.video;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.im.uicommon.model.MessagePresenter;
import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.msg.component.messageflow.message.video.VideoContent;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;

import app.message.delegate.MessageOperator;
import app.message.event.MessageClickListener;
import app.res.ResourceIdsSecondary;
import app.video.launch.VideoPlayLauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoMessagePresenter extends MessagePresenter implements MessageClickListener {

    @NonNull
    public final Context context;
    @NonNull
    public final MessageOperator menuHost;

    public VideoMessagePresenter(@NonNull Context context, @NonNull MessageOperator menuHost) {
        super();
        this.context = context;
        this.menuHost = menuHost;
    }

    @Override
    public boolean onEvent2(Event event) {
        switch (event.name) {
            case "message_click_content": {
                // event.object must be a video MessageVO for these casts to succeed.
                playVideo((MessageVO<VideoContent>) event.object);
                break;
            }
            case "message_long_click_content":
                showMenu((MessageVO<VideoContent>) event.object);
                break;
        }
        return false;
    }

    // Plays the local copy first when present, then the remote one.
    public final void playVideo(MessageVO<VideoContent> event) {
        VideoContent videoContent = event.content;
        boolean hasLocalVideo = !TextUtils.isEmpty(videoContent.localVideoPath);
        boolean hasNetworkVideo = !TextUtils.isEmpty(videoContent.videoUrl);
        ArrayList<Uri> videoList = new ArrayList<>();
        if (hasLocalVideo) {
            // A path starting with "/" is treated as a file and added only if it exists; anything
            // else is parsed as a URI as it stands. E.g. a missing local file plus a remote URL
            // gives a one-item list with just the remote URI.
            if (videoContent.localVideoPath.startsWith("/")) {
                try {
                    File file = new File(videoContent.localVideoPath);
                    if (file.exists()) {
                        videoList.add(Uri.fromFile(file));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                videoList.add(Uri.parse(videoContent.localVideoPath));
            }
        }
        if(hasNetworkVideo){
            videoList.add(Uri.parse(videoContent.videoUrl));
        }
        // With neither source usable, the player is not opened.
        if(videoList.isEmpty()){
            return;
        }
        VideoPlayLauncher.fromContext(context).setVideos(videoList).launch();
    }

    public final void showMenu(MessageVO<VideoContent> event) {
        MessageDO messageDO = (MessageDO) event.tag;
        List<String> itemActList = new ArrayList<>();
        // Keys and titles are added in pairs, so index i in one list matches index i in the other;
        // the order is resend, delete, recall.
        List<String> itemTitleList = new ArrayList<>();
        // Status 13 gets a resend entry and never a recall entry.
        if (messageDO.messageStatus == 13) {
            itemActList.add("resend");
            itemTitleList.add(menuHost.getString(ResourceIdsSecondary.resend));
        }
        itemActList.add("delete");
        itemTitleList.add(menuHost.getString(ResourceIdsSecondary.delete));
        // Recall is only offered within two minutes of sending.
        if (messageDO.messageStatus != 13
                && Math.abs(System.currentTimeMillis() - messageDO.sendTime) <= 120 * 1000
                && event.direction == 0) {
            // Math.abs also lets a send time up to two minutes ahead of the clock pass; e.g. sent
            // 90 s ago gives 90000 ≤ 120000, so recall is offered when direction is 0.
            itemActList.add("recall");
            itemTitleList.add(menuHost.getString(ResourceIdsSecondary.recall));
        }
        menuHost.showOperationMenu(messageDO, itemActList, itemTitleList, null);
    }

}
