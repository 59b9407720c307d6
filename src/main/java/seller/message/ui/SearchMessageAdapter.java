/*
 * Lists message search hits in a RecyclerView, each row showing the sender's avatar, nickname,
 * send time and a text excerpt with the matched keyword colored. For each row, onBindViewHolder
 * takes the item's own keyword, picks whichever of the original or translated text contains it,
 * cuts the start of that text so the match stays near the front, and then colors the match. Row
 * clicks hand the message at that position to the listener given through setListener. The
 * constructor's list is kept as given and read on every count and bind, so it must stay non-null.
 */
package seller.message.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelix.android.seller.message.msg.search.bean.SearchMessageDTO;
import com.bralelix.android.seller.message.msg.view.viewwraper.MessageUrlImageView;

import app.res.ColorRes2;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

import java.util.List;

public class SearchMessageAdapter extends RecyclerView.Adapter<SearchMessageAdapter.MessageViewHolder> {

    public Context context;
    public List<SearchMessageDTO> items;
    public MessageClickListener listener;
    public String keyword;
    public final int maxLength = 16;

    public SearchMessageAdapter(Context context, List<SearchMessageDTO> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Prefers the original text and falls back to the translation only when the keyword appears
     * there and not in the original; with keyword "hi", content "hello" and translation "say hi",
     * "hello" has no "hi", so "say hi" is returned.
     */
    public final String pickMatchText(String keyword, String content, String translatedContent) {
        if (TextUtils.isEmpty(keyword)) {
            return content;
        }
        // Lowercasing is used only for comparison; the text returned keeps its own case.
        keyword = keyword.toLowerCase();
        if (!TextUtils.isEmpty(content) && content.toLowerCase().contains(keyword)) {
            return content;
        }
        if (!TextUtils.isEmpty(translatedContent) && translatedContent.toLowerCase().contains(keyword)) {
            return translatedContent;
        }
        // With no match in either text, the original content is returned, so the highlight step
        // finds no match and shows plain text.
        return content;
    }

    //字符串省略
    public final String abbreviate(String keyword, String content, int maxLen) {
        // Keeps at most maxLen characters before the first match, ignoring case. With maxLen 16
        // and a match at index 20, substring(4) is returned after "...", so the match starts 19
        // characters in. A match at index 16 or less, no match, or an empty keyword leaves the
        // text whole, and so does a null content.
        if (TextUtils.isEmpty(keyword) || content == null) {
            return content;
        }

        String lowerKeyword = keyword.toLowerCase();
        String lowerContent = content.toLowerCase();

        int index = lowerContent.indexOf(lowerKeyword);
        if (index < 0) {
            return content;
        }

        //长度小于最大值
        if (index <= maxLen) {
            return content;
        }

        //起始位置
        String prefix = "...";

        String matchContent = content.substring(index - maxLen);
        return prefix + matchContent;
    }

    public final void highlight(TextView textView, String keyword, String content) {
        // Any exception falls back to plain text: a null keyword fails on toLowerCase, and a
        // keyword not in content gives index -1, which setSpan rejects as out of range.
        try {
            SpannableStringBuilder style = new SpannableStringBuilder(content);
            // The index is found in a lowercased copy and applied to the original content, making
            // the match case-insensitive; "Hello" with keyword "hell" colors characters 0 to 3.
            int index = content.toLowerCase().indexOf(keyword.toLowerCase());
            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(ColorRes2.search_highlight));
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of the match from
            // taking the highlight color.
            style.setSpan(span, index, index + keyword.length(),
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(style);
        } catch (Exception e) {
            textView.setText(content);
        }
    }

    @Override
    public void onBindViewHolder(MessageViewHolder itemViewHolder, final int position) {

        // The shared layout has a header view that message rows never use, so it is hidden on
        // every bind, including for recycled holders.
        itemViewHolder.header.setVisibility(View.GONE);

        itemViewHolder.avatar.setImageUrl(items.get(position).getFromHeadUrl());

        String content = items.get(position).getTxt();
        String translatedTxt = items.get(position).getTranslateTxt();
        // Each message carries its own keyword, and that keyword, not the adapter's keyword field,
        // drives matching, trimming and highlighting.
        String key = items.get(position).getEmKeyWord();
        String matchText = pickMatchText(key, content, translatedTxt);
        // Trimming has to follow the pick, since it searches the chosen text, and it has to come
        // before highlight so the span is placed within the shortened string.
        matchText = abbreviate(key, matchText, maxLength);
        highlight(itemViewHolder.content, key, matchText);

        itemViewHolder.nickname.setText(items.get(position).getFromNickName());
        // gmtCreate must be a decimal string of epoch milliseconds; anything else makes
        // Long.parseLong throw NumberFormatException during binding.
        itemViewHolder.time.setText(DateFormat.format("yyyy-MM-dd HH:mm", Long.parseLong(items.get(position).getGmtCreate())));
        itemViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(items.get(position));
                }
            }
        });
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Reuses the search_item layout, whose content view is the same one SearchItemAdapter
        // fills with a message count.
        View itemLayout = LayoutInflater.from(this.context).inflate(ResourceIdsPrimary.search_item, viewGroup, false);
        return new MessageViewHolder(itemLayout);
    }

    public void setListener(MessageClickListener listener) {
        this.listener = listener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public TextView header;
        public MessageUrlImageView avatar;
        public TextView content;
        public TextView nickname;
        public TextView time;

        public MessageViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(ResourceIds.search_item_container);
            header = itemView.findViewById(ResourceIds.search_item_header);
            avatar = itemView.findViewById(ResourceIds.search_item_avatar);
            nickname = itemView.findViewById(ResourceIds.search_item_nickname);
            content = itemView.findViewById(ResourceIds.search_item_content);
            time = itemView.findViewById(ResourceIds.search_item_time);
        }
    }

    /**
     * Called with the message behind the clicked row.
     */
    public interface MessageClickListener {
        void onItemClick(SearchMessageDTO messageDTO);
    }
}
