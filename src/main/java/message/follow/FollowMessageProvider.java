/*
 * Renders follow messages in the message list. It claims only VOs whose type is 10007, builds
 * FollowContent from the raw map, and binds the title, description, icon and mall icon into the
 * follow content layout. The title is localized from an optional JSON map. The divider and action
 * view appear only while the app config is not ready, and then a click on the action view is
 * forwarded to notifyContentClick. The bubble itself is made non-clickable when the holder is
 * created.
 */
package message.follow;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.msg.component.messageflow.message.follow.FollowContent;
import com.bralelix.android.seller.message.msg.view.viewwraper.MessageUrlImageView;
import com.taobao.message.kit.util.I18NUtil;

import app.account2.AppConfig;
import app.message.base.BaseRichMessageView;
import app.message.base.MessageViewHolder;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

import java.util.Map;

import org.json.JSONObject;

public class FollowMessageProvider extends BaseRichMessageView<FollowContent, MessageViewHolder> {
    public FollowMessageProvider(String bizType) {
        super(bizType);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MessageViewHolder holder = delegate.createViewHolder(parent, viewType);

        // Clearing the bubble's click and touch handling at creation leaves the action view, bound
        // later, as the click target.
        holder.bubbleView.setClickable(false);
        holder.bubbleView.setOnTouchListener(null);

        return holder;
    }

    @Override
    public void bindContent(final MessageViewHolder holder, final MessageVO<FollowContent> vo) {
        try {
            TextView titleView = holder.bubbleView.findViewById(ResourceIds.followTitle);
            MessageUrlImageView iconView = holder.bubbleView.findViewById(ResourceIds.followIcon);
            MessageUrlImageView picView = holder.bubbleView.findViewById(ResourceIds.followMallIcon);
            TextView descView = holder.bubbleView.findViewById(ResourceIds.followDesc);

            // the title may be a JSON map of language code to text; fall back to English, then the raw title
            String title = vo.content.title;
            try {
                // Given {"en":"Follow","fr":"Suivre"} with the current language fr, the English
                // lookup gives "Follow" and the second lookup overrides it with "Suivre"; a plain
                // non-JSON title throws here, is logged, and is shown unchanged.
                JSONObject titleObj = new JSONObject(title);
                title = titleObj.optString("en", title);
                title = titleObj.optString(I18NUtil.getCurrentLanguage().getCode(), title);
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }

            titleView.setText(title);
            iconView.asyncSetImageUrl(vo.content.iconUrl);
            descView.setText(vo.content.desc);
            picView.asyncSetImageUrl(vo.content.mallIconUrl);

            View line = holder.bubbleView.findViewById(ResourceIds.followDivider);
            View check = holder.bubbleView.findViewById(ResourceIds.followAction);
            AppConfig config = AppConfig.getInstance();
            // When the config is ready, the divider and action are hidden. Otherwise both are
            // shown and a click goes to notifyContentClick.
            if (config.isReady()) {
                line.setVisibility(View.GONE);
                check.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
                check.setVisibility(View.VISIBLE);
                check.setClickable(true);
                check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleItemClick(FollowMessageProvider.this, vo);
                    }
                });
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    @Override
    public int getContentLayoutRes() {
        return ResourceIdsPrimary.followMessageContent;
    }

    @Override
    public FollowContent parseContent(Map<String, Object> map, Map<String, String> map1) {
        return new FollowContent().fromMap(map);
    }

    @Override
    public boolean isSupportType(MessageVO vo) {
        if (vo == null) {
            return false;
        }
        // Null VOs are rejected; otherwise the type string must equal "10007" exactly.
        return TextUtils.equals(vo.type, String.valueOf(10007));
    }

    public static void handleItemClick(FollowMessageProvider provider, MessageVO vo) {
        provider.notifyContentClick(vo);
    }
}
