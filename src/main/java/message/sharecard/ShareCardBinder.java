/*
 * Renders share-card messages in the chat flow. isSupportType accepts messages whose type is
 * "10021", and parseContent builds a ShareContent from the raw map. bindContent fills the bubble:
 * title and content pass through localizeText for the current language, then loadCardImage sizes
 * the image to 16:9 and loads it. View holders come from the inherited delegate.
 */
package message.sharecard;

import app.chat.ImageViewUtil;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.message.base.BaseRichMessageView;
import app.message.base.MessageViewHolder;
import app.res.DrawableResources;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.msg.component.messageflow.message.sharecard.ShareContent;
import com.bralelix.android.seller.message.msg.view.viewwraper.MessageUrlImageView;
import com.taobao.message.kit.util.I18NUtil;

import java.util.Map;

import org.json.JSONObject;

public class ShareCardBinder extends BaseRichMessageView<ShareContent, MessageViewHolder> {
    public ShareCardBinder(String identity) {
        super(identity);
    }

    @Override
    public void bindContent(final MessageViewHolder viewHolder, final MessageVO<ShareContent> data) {

        String fromAccountId = data.content.fromAccountId;
        String toAccountId = data.content.toAccountId;

        String title = data.content.title;
        String content = data.content.content;
        String imgUrl = data.content.imgUrl;
        String linkUrl = data.content.androidUrl;
        String androidDeepLink = data.content.iosUrl;


        TextView titleview = (TextView)viewHolder.bubbleView.findViewById(ResourceIds.shareCardTitle);
        TextView contentView = (TextView)viewHolder.bubbleView.findViewById(ResourceIds.shareCardContent);
        final MessageUrlImageView imgView = (MessageUrlImageView)viewHolder.bubbleView.findViewById(ResourceIds.shareCardImage);


        String lang = I18NUtil.getCurrentLanguage().getCode();

        title = localizeText(lang,title);
        content = localizeText(lang,content);

        titleview.setText(title);
        contentView.setText(content);

        // Both arguments resolve to the same view by id, so the image is sized from its own
        // measured width.
        loadCardImage(viewHolder.bubbleView.findViewById(ResourceIds.shareCardImage),imgView,imgUrl);

    }


    /**
     * localize json: the entry for lang, else the "en" entry, else the text itself
     */
    public final String localizeText(String lang, String content) {
        // Example: lang "fr" with content {"en":"Hi","fr":"Salut"} gives "Salut", and lang "de"
        // falls back to "Hi". Plain text "Hello" fails to parse, the exception is swallowed, and
        // "Hello" is returned unchanged.
        try {
            JSONObject json = new JSONObject(content);
            content = json.optString(lang, json.optString("en",content));
        } catch (Exception ignored) {
        }
        return content;
    }

    @Override
    public ShareContent parseContent(Map<String, Object> data, final Map<String, String> localExt) {

        // A fresh ShareContent is made on each call and filled from the message's content map;
        // localExt is not read.
        ShareContent cnt = new ShareContent();

        return cnt.fromMap(data);
    }
    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegate.createViewHolder(parent, viewType);
    }


    @Override
    public int getContentLayoutRes() {
        return ResourceIdsPrimary.shareCardLayout;
    }

    @Override
    public boolean isSupportType(MessageVO message) {
        if (null == message) {
            return false;
        }

        // Only the exact type string "10021" matches; a null message is rejected above.
        if (TextUtils.equals(message.type, String.valueOf(10021))) {
            return true;
        }

        return false;

    }


    public final void loadCardImage(View container, final MessageUrlImageView imageView, String url){
        if(container==null||imageView==null){
            return;
        }

        // Posting to the view's queue runs the sizing after the current layout work, so
        // getMeasuredWidth can be non-zero.
        container.post(new Runnable() {
            @Override
            public void run() {
                // 16:9 image once the container width is known
                int wDp = container.getMeasuredWidth();
                // The height is nine sixteenths of the width, using integer division: a width of
                // 320 gives 180, and a width of 1 gives 0, which leaves the layout params
                // untouched.
                int hDp = wDp * 9 / 16;
                if (wDp > 0 && hDp > 0) {
                    ViewGroup.LayoutParams p = imageView.getLayoutParams();
                    p.height = hDp;
                    imageView.setLayoutParams(p);
                }
                // The image loads even when sizing was skipped; the same placeholder drawable is
                // passed for both image slots.
                ImageViewUtil.setImageUrl(imageView, url, DrawableResources.imagePlaceholder, DrawableResources.imagePlaceholder);
            }
        });
    }


}
