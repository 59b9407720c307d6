/*
 * Lists quick replies in a RecyclerView, one text row per reply showing its value. A tap hands the
 * whole reply to the listener, and a long press hands over only its id. The listener is checked
 * when the event fires, so it may be set after rows are bound, and while it is null taps do
 * nothing.
 */
package quickreply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

import com.bralelix.android.seller.message.msg.quickandautoreply.beans.SellerQuickReplyInfo;

import java.util.List;

/**
 * 快捷回复适配器
 * 
 */
public class QuickReplyAdapter extends RecyclerView.Adapter<QuickReplyAdapter.ReplyViewHolder> {

	/**
	 * The list is kept by reference, not copied, and read on every count, bind and event. It must
	 * not be null, and changes to it need the usual notify calls to reach the screen.
	 */
	public List<SellerQuickReplyInfo> replies;
	public Context context;
	public QuickReplyListener listener;

	public QuickReplyAdapter(Context context, List<SellerQuickReplyInfo> replies) {
		this.replies = replies;
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return replies.size();
	}

	@Override
	public void onBindViewHolder(ReplyViewHolder holder, final int position) {
		// Both handlers capture the position as it was at bind time and read the list at that
		// index when they fire.
		holder.textView.setText(replies.get(position).value);
		holder.textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onReplyClick(replies.get(position));
				}
			}
		});
		holder.textView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (listener != null) {
					listener.onReplyLongClick(replies.get(position).id);
				}
				// Returning true consumes the long press, so no click is delivered on release.
				return true;
			}
		});
	}

	@Override
	public ReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with the parent and false gives the row layout params without attaching it,
		// because RecyclerView attaches rows itself.
		final View view = LayoutInflater.from(context).inflate(ResourceIdsPrimary.quickReplyItem,parent,false);
		return new ReplyViewHolder(view);
	}

	public void setListener(QuickReplyListener listener) {
		this.listener = listener;
	}

	public class ReplyViewHolder extends RecyclerView.ViewHolder {

		public TextView textView;

		public ReplyViewHolder(View itemView) {
			super(itemView);
			// The row layout must contain this id, or textView is null and binding throws.
			textView = (TextView) itemView.findViewById(ResourceIds.quickReplyText);
		}
	}

	public interface QuickReplyListener {
		void onReplyClick(SellerQuickReplyInfo sellerQuickReplyInfo);
		void onReplyLongClick(String id);
	}


}
