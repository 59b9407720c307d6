/*
 * Lists report reasons as single-choice rows and tells the caller when one is picked. The adapter
 * works on its own list, filled from the constructor or from setReasons. A row click clears every
 * checked flag, checks the tapped reason, calls the item listener and redraws all rows, so exactly
 * one reason is checked after any click. getSelectedReason then reads the result.
 */
package com.zalnotra.msg.ui.report;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.msg.ui.R;

import java.util.ArrayList;

public class MessageReportAdatper extends RecyclerView.Adapter<MessageReportAdatper.ReportViewHolder> {

    /*
    *  举报原因列表
    * */
    public ArrayList<ReportReason> reasons;

    public View.OnClickListener onItemClickListener;

    /*
    *  举报原因数据模型
    * */
    public static class ReportReason {
        private String reason = "";
        private boolean checked = false;

        public ReportReason(String _reason) {
            reason = _reason;
        }

        public ReportReason(String _reason, boolean _checked) {
            reason = _reason;
            checked = _checked;
        }

        public String getReason() {
            return reason;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }

    /**
     * Copies the entries into a new list, so later changes to the caller's list do not reach the
     * adapter. The ReportReason objects themselves are still shared.
     */
    public MessageReportAdatper(ArrayList<ReportReason> _reasons) {
        reasons = new ArrayList<>();
        reasons.clear();
        reasons.addAll(_reasons);
    }

    /**
     * Returns the text of the first checked reason, or an empty string when no reason is checked.
     */
    public String getSelectedReason() {
        String reason = "";
        for (ReportReason r : reasons) {
            if (r.isChecked()) {
                reason = r.getReason();
                break;
            }
        }

        return reason;
    }

    @Override
    public void onBindViewHolder(@NonNull ReportViewHolder holder, int position) {
        String reason = reasons.get(position).getReason();
        boolean checked = reasons.get(position).isChecked();

        holder.reasonView.setText(reason);

        // The row's background drawable follows the checked flag, and that is how the row shows it
        // is selected.
        int checkedBg = (checked) ? R.drawable.im_message_report_reason_item_checked : R.drawable.im_message_report_reason_item_unchecked;
        holder.checkedView.setBackground(holder.checkedView.getContext().getResources().getDrawable(checkedBg));

        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ReportReason reason : reasons) {
                    reason.setChecked(false);
                }
                reasons.get(position).setChecked(true);

                // The listener is called without a null check, so setOnItemClickListener must be
                // called before any row can be tapped. It receives the row view, not the reason.
                onItemClickListener.onClick(holder.itemView);

                // A full refresh is used because the previously checked row, wherever it is, also
                // needs its background reset.
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public ReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_im_message_report, parent, false);

        return new ReportViewHolder(view);
    }

    public void setReasons(ArrayList<ReportReason> _reasons) {
        reasons.clear();
        reasons.addAll(_reasons);
    }

    public void setOnItemClickListener(View.OnClickListener _onItemClickListener) {
        onItemClickListener = _onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ReportViewHolder extends RecyclerView.ViewHolder {
        public TextView reasonView;
        public ImageView checkedView;
        public View itemContainer;

        public ReportViewHolder(@NonNull View itemView) {
            super(itemView);
            reasonView = itemView.findViewById(R.id.report_reason);
            checkedView = itemView.findViewById(R.id.checked_view);
            itemContainer = itemView.findViewById(R.id.item_container);
        }
    }

}
