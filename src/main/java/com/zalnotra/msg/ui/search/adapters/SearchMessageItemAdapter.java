/*
 * Turns message-level search hits into rows showing the sender's avatar, name and time, plus a
 * snippet of the matching text with the keyword colored. For each row, onBindViewHolder reads the
 * keyword stored on the item. pickMatchText then chooses between the original and the translated
 * text, and trimAroundKeyword trims the chosen text so the match sits near the start. Finally,
 * highlightKeyword colors the first case-insensitive match. Row clicks go to the single
 * OnItemClickedListener with the item at the bound position.
 */
package com.zalnotra.msg.ui.search.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.im.msg.ui.R;

import com.zalnotra.msg.ui.search.bean.SearchMessageDTO;
import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;

import java.util.List;

public class SearchMessageItemAdapter extends RecyclerView.Adapter<SearchMessageItemAdapter.ViewHolder> {

    private Context context;
    private List<SearchMessageDTO> items;
    private String keyword;

    private OnItemClickedListener itemClickListener;

    /**
     * Characters of context kept ahead of a keyword match by trimAroundKeyword.
     */
    private final int SNIPPET_WINDOW = 16;

    public interface OnItemClickedListener {
        public abstract void onItemClicked(SearchMessageDTO item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout rootLayout;
        public TextView categoryView;
        public MessageUrlImageView iconView;
        public TextView titleView;
        public TextView contentView;
        public TextView timeView;

        public ViewHolder(View itemView) {
            super(itemView);

            rootLayout = (LinearLayout) itemView.findViewById(R.id.search_item_root);
            categoryView = (TextView) itemView.findViewById(R.id.search_item_category);
            iconView = (MessageUrlImageView) itemView.findViewById(R.id.search_item_icon);
            titleView = (TextView) itemView.findViewById(R.id.search_item_title);
            contentView = (TextView) itemView.findViewById(R.id.search_item_content);
            timeView = (TextView) itemView.findViewById(R.id.search_item_time);
        }
    }

    public SearchMessageItemAdapter(Context cxt, List<SearchMessageDTO> items) {
        this.context = cxt;
        this.items = items;
    }

    public void setOnItemClickedListener(OnItemClickedListener listener) {
        this.itemClickListener = listener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Hidden on every bind, since message rows never show a section header and holders are
        // reused.
        holder.categoryView.setVisibility(View.GONE);
        holder.iconView.setImageUrl(items.get(position).getFromHeadUrl());

        String text = items.get(position).getTxt();
        String tranText = items.get(position).getTranslateTxt();
        // The keyword comes from each item, not from the adapter's keyword field, so rows can
        // highlight different words.
        String keyword = items.get(position).getEmKeyWord();

        text = trimAroundKeyword(keyword, pickMatchText(keyword, text, tranText), SNIPPET_WINDOW);

        highlightKeyword(holder.contentView, keyword, text);

        holder.titleView.setText(items.get(position).getFromNickName());

        holder.timeView.setText(items.get(position).getGmtCreate());

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // position is fixed at bind time, so the item sent is the one at that index in
                    // the shared list when clicked.
                    itemClickListener.onItemClicked(items.get(position));
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.search_fragment_chat_record_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Colors only the first case-insensitive occurrence. A null keyword throws inside the try, and
     * so does a keyword that is not found, because indexOf gives -1 and setSpan rejects a negative
     * start. Either way the text is shown uncolored.
     */
    private void highlightKeyword(TextView textView, String keyword, String text) {
        try {
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            int start = text.toLowerCase().indexOf(keyword.toLowerCase());
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.chat_bubble_receive_border_color_orange)),
                    start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(style);
        } catch (Exception e) {
            textView.setText(text);
        }
    }

    /**
     * Prefers the original text whenever it contains the keyword. It falls back to the translation
     * only when the translation alone contains it, and otherwise returns the original, which may
     * be null. An empty keyword returns the original unchanged.
     */
    private String pickMatchText(String keyword, String text, String tranText) {
        if (TextUtils.isEmpty(keyword)) {
            return text;
        }

        String keywordPick = keyword.toLowerCase();

        if (!TextUtils.isEmpty(text) && text.toLowerCase().contains(keywordPick)) {
            return text;
        }

        if (!TextUtils.isEmpty(tranText) && tranText.toLowerCase().contains(keywordPick)) {
            return tranText;
        }

        return text;
    }

    private String trimAroundKeyword(String keyword, String text, int window) {
        if (TextUtils.isEmpty(keyword) || text == null) {
            return text;
        }

        keyword = keyword.toLowerCase();

        // The match is searched on a lowercased copy, and its index is then used to cut the
        // original text.
        int start = text.toLowerCase().indexOf(keyword);

        if (start < 0) {
            return text;
        }

        // With window 16, a match at index 10 leaves the text as is. A match at index 40 gives
        // "..." plus the text from index 24, so exactly 16 characters precede the match.
        if (start > window) {
            return "..." + text.substring(start - window);
        }

        return text;
    }
}
