/*
 * Shows quick-reply search results. When a keyword is set, each row shows a snippet trimmed near
 * the first case-insensitive match, with the match coloured. With no keyword it shows the full
 * text. Every bind of a non-null reply sends an exposure event with the current trackPage and
 * trackSource. Taps report the reply at the holder's current adapter position. The setters only
 * store values, so they take effect on the next bind.
 */
package quickreply;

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

import app.res.ColorRes2;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

import chat.settings.ImTrackerKt;

import com.bralelix.android.seller.message.msg.quickandautoreply.beans.SellerQuickReplyInfo;

import java.util.List;

/**
 * 搜索回复适配器
 * 
 */
public class SearchReplyAdapter extends RecyclerView.Adapter<SearchReplyAdapter.SearchReplyViewHolder> {

	public List<SellerQuickReplyInfo> replies;
	public Context context;
	public SearchReplyListener listener;
	public String keyword;
	public String trackPage;
	public String trackSource;

	public SearchReplyAdapter(Context context, List<SellerQuickReplyInfo> replies) {
		this.context = context;
		this.replies = replies;
	}

	@Override
	public int getItemCount() {
		return replies.size();
	}

	/**
	 * 生成上下文摘要：忽略大小写定位关键词，关键词前超过 maxPrefix 个字符时，
	 * 从关键词前 maxPrefix 个字符处截取并以 ... 开头。
	 */
	public final String buildSnippet(String keyword, String originalText, int maxPrefix) {
		if (TextUtils.isEmpty(keyword)) {
			return originalText;
		}
		// Lower-casing both strings makes the match case-insensitive. A null originalText would
		// throw here.
		int idx = originalText.toLowerCase().indexOf(keyword.toLowerCase());
		if (idx < 0) {
			return originalText;
		}
		// Example: with the match at index 20 and maxPrefix 16, the substring starts at 4, which
		// keeps the 16 characters before the keyword behind a "..." prefix. A match at index 16 or
		// less returns the text whole.
		if (idx > maxPrefix) {
			return "..." + originalText.substring(idx - maxPrefix);
		}
		return originalText;
	}

	/**
	 * 高亮关键词
	 */
	public final void highlightMatch(TextView textView, String keyword, String text) {
		try {
			SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
			// The index is searched in the text actually displayed, so inside a trimmed snippet it
			// counts the three-character "..." prefix (19 in the example above). If the keyword is
			// absent the index is -1, and setSpan throws into the fallback below.
			int index = text.toLowerCase().indexOf(keyword.toLowerCase());
			spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(ColorRes2.keywordHighlight)),
					index,index+keyword.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.setText(spannableStringBuilder);
		} catch (Exception ignored) {
			// 失败时降级为纯文本
			textView.setText(text);
		}
	}

	@Override
	public void onBindViewHolder(final SearchReplyViewHolder holder, int position) {
		SellerQuickReplyInfo info = replies.get(position);
		// Null entries get no tracking; their row is cleared.
		if (info == null) {
			holder.textView.setText(null);
			holder.textView.setOnClickListener(null);
			return;
		}

		// 曝光埋点
		ImTrackerKt.trackQuickReplyExposure(trackPage, trackSource, info);

		// 内容展示：无关键词时展示完整内容，有关键词时展示摘要并高亮
		if (!TextUtils.isEmpty(keyword)) {
			// 16 is the number of characters kept before the match. The snippet is then
			// highlighted against its own text, not the original.
			String displayText = buildSnippet(keyword, info.value, 16);
			highlightMatch(holder.textView, keyword, displayText);
		} else {
			holder.textView.setText(info.value);
		}

		holder.textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The holder's current position is used instead of the bound one, so the click
					// still reaches the right reply after insertions or removals. NO_POSITION (-1)
					// is rejected by the range check.
					int pos = holder.getAdapterPosition();
					if (pos >= 0 && pos < replies.size()) {
						listener.onReplyClick(replies.get(pos));
					}
				}
			}
		});
	}

	@Override
	public SearchReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The row is inflated without attaching it, because RecyclerView attaches it itself.
		final View view = LayoutInflater.from(context).inflate(ResourceIdsPrimary.searchReplyItem, parent, false);
		return new SearchReplyViewHolder(view);
	}

	/**
	 * Passed to every exposure event; it stays null until set.
	 */
	public void setTrackPage(String page) {
		this.trackPage = page;
	}

	public void setTrackSource(String source) {
		this.trackSource = source;
	}

	/**
	 * Rows already bound keep their old rendering until they are rebound.
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setListener(SearchReplyListener listener) {
		this.listener = listener;
	}

	public class SearchReplyViewHolder extends RecyclerView.ViewHolder {

		public TextView textView;

		public SearchReplyViewHolder(@NonNull View itemView) {
			super(itemView);
			// The row layout must contain this id, or every bind throws on a null textView.
			textView = (TextView) itemView.findViewById(ResourceIds.searchReplyText);
		}
	}

	public interface SearchReplyListener {
		void onReplyClick(SellerQuickReplyInfo info);
	}

}
