/*
 * Lists quick replies in the seller panel. When a search keyword is set, each reply is trimmed so
 * the match stays near the start, and the matched text is coloured. Binding uses plain text when
 * the keyword is empty and the snippet-and-highlight path otherwise. setKeyword only stores the
 * value, so a rebind such as notifyDataSetChanged is needed before it shows. Taps pass the whole
 * entry to the listener.
 */
package com.zalnotra.msg.ui.quickandautoreply.adapters;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.msg.ui.R;
import com.zalnotra.msg.ui.quickandautoreply.beans.SellerQuickReplyInfo;

import java.util.List;

/**
 * 快捷回复的adapter
 */
public class SellerQuickReplyAdapter extends RecyclerView.Adapter<SellerQuickReplyAdapter.ViewHolder> {

    private List<SellerQuickReplyInfo> replyInfos;
    private Context context;
    private OnQuickReplyClicked listener;
    private String keyword;


    public SellerQuickReplyAdapter(Context context,List<SellerQuickReplyInfo> infoList) {
        this.context = context;
        this.replyInfos = infoList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.msg_opensdk_seller_quick_reply_panel_item,parent,false);
        return new ViewHolder(view);
    }

    /**
     * Keeps at most maxLen characters before the first case-insensitive match and marks the cut
     * with a leading ellipsis. With no keyword or no match, the text is returned whole. With
     * maxLen 16, a match at index 20 gives "..." plus src from index 4, which puts the match at
     * index 19. A match at index 10 leaves src unchanged.
     */
    private String buildSnippet(String keywords, String src, int maxLen) {
        if (TextUtils.isEmpty(keywords)) {
            return src;
        }
        keywords = keywords.toLowerCase();
        int impL = src.toLowerCase().indexOf(keywords);
        if (impL < 0) {
            return src;
        }
        if (impL > maxLen) {
            return "..." + src.substring(impL - maxLen);
        } else {
            return src;
        }
    }
    private void highlightMatch(TextView view, String keywords, String src) {
        try {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(src);
            // Searches the snippet again rather than the original text, because buildSnippet may
            // have shifted the match. If nothing is found, the index is -1 and setSpan throws, so
            // the catch shows the text without colour.
            int i = src.toLowerCase().indexOf(keywords.toLowerCase());
            ForegroundColorSpan colorSpan
                    = new ForegroundColorSpan(context.getResources().getColor(R.color.quick_reply_highlight));
            spannableStringBuilder.setSpan(colorSpan, i, i + keywords.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(spannableStringBuilder);
        } catch (Exception e) {
            view.setText(src);
        }
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        if(!TextUtils.isEmpty(keyword)) {
            // 16 is the number of characters kept ahead of the match when the text is trimmed.
            String str = buildSnippet(keyword, replyInfos.get(position).value, 16);
            highlightMatch(holder.textView, keyword, str);
        }else{
            holder.textView.setText(replyInfos.get(position).value);
        }
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onReplyBtnClicked(replyInfos.get(position));
                }
            }
        });
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getItemCount() {
        return replyInfos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.txt_quick_reply);

        }
    }

    public void setListener(OnQuickReplyClicked listener) {
        this.listener = listener;
    }

    public interface OnQuickReplyClicked{
        void onReplyBtnClicked(SellerQuickReplyInfo info);
    }
}
