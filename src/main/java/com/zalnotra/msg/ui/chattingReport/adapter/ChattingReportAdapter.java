/*
 * Lists the report reasons as rows and keeps exactly one of them selected. Each row stores its
 * reason and position as view tags in bind, and the shared click handler reads those tags to move
 * the selection. The old reason's isSelected flag is cleared and the new one's is set. Both rows
 * are then redrawn, and the listener gets the new reason. The fragment reads the result through
 * getSelectedReport.
 */
package com.zalnotra.msg.ui.chattingReport.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import message.ui.kit.core.R;

import com.zalnotra.msg.ui.chattingReport.bean.ChattingReport;

import java.util.ArrayList;
import java.util.List;

public class ChattingReportAdapter extends RecyclerView.Adapter<ChattingReportAdapter.NormalViewHolder>
        implements View.OnClickListener {

    /**
     * Resource ids are used as tag keys so these tags cannot clash with other tags on the item
     * view.
     */
    private static final int reportTagKey = R.id.key_chatting_report_object;
    private static final int positionTagKey = R.id.key_chatting_report_object_position;

    public static int getReportTagKey() {
        return reportTagKey;
    }

    public static int getPositionTagKey() {
        return positionTagKey;
    }

    @Nullable
    private LayoutInflater layoutInflater;
    @NonNull
    private final List<ChattingReport> reports = new ArrayList<>();

    @Nullable
    private OnSelectChangeListener selectListener;
    private int selectedPosition = -1;
    @Nullable
    private ChattingReport selectedReport = null;

    @Nullable
    public ChattingReport getSelectedReport() {
        return selectedReport;
    }

    @Override
    public void onBindViewHolder(@NonNull NormalViewHolder holder, int position) {
        // The last row is flagged so bind can hide its divider.
        holder.bind(position, reports.get(position), position == getItemCount() - 1);
    }

    @NonNull
    @Override
    public NormalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is created once from the first parent's context and reused for later rows.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View v = layoutInflater.inflate(R.layout.chatting_item_report, parent, false);
        NormalViewHolder h = new NormalViewHolder(v);
        // One listener serves every row and finds the clicked row through the tags that bind sets.
        v.setOnClickListener(this);
        return h;
    }

    @MainThread
    public void setReports(List<ChattingReport> reports) {
        this.reports.clear();
        if (reports != null) {
            // A null list leaves the adapter empty rather than failing.
            this.reports.addAll(reports);
        }
        notifyDataSetChanged();
    }

    public void setOnSelectChangeListener(@Nullable OnSelectChangeListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getItemCount() {
        return reports.size();
    }

    @Override
    public void onClick(View v) {
        Object obj = v.getTag(reportTagKey);
        // Example: with row 2 selected, tapping row 0 clears row 2's flag, sets row 0's, redraws
        // both, and reports row 0's reason.
        int oldSelection = selectedPosition;

        Object objPos = v.getTag(positionTagKey);
        if (objPos instanceof Integer) {
            selectedPosition = (Integer) objPos;
        }
        // Tapping the row that is already selected does nothing, so a selection cannot be toggled
        // off by tapping again.
        if (oldSelection == selectedPosition) {
            return;
        }

        ChattingReport oldSelected = selectedReport;
        if (obj instanceof ChattingReport) {
            selectedReport = (ChattingReport) obj;
        }

        // Range checks skip the redraw when the old position is -1, meaning nothing was selected
        // yet.
        if (oldSelection >= 0 && oldSelection < reports.size()) {
            if (oldSelected != null) {
                oldSelected.isSelected = false;
            }
            notifyItemChanged(oldSelection);
        }

        if (selectedPosition >= 0 && selectedPosition < reports.size()) {
            if (selectedReport != null) {
                selectedReport.isSelected = true;
            }
            notifyItemChanged(selectedPosition);
        }

        if (selectListener != null) {
            selectListener.onSelectChanged(selectedReport);
        }
    }

    public interface OnSelectChangeListener {
        void onSelectChanged(ChattingReport report);
    }

    public static class NormalViewHolder extends RecyclerView.ViewHolder {

        @Nullable
        private final TextView labelView;
        @Nullable
        private final ImageView selectedIcon;
        @Nullable
        private final View dividerView;

        public NormalViewHolder(@NonNull View itemView) {
            super(itemView);

            labelView = itemView.findViewById(R.id.tv_content);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            dividerView = itemView.findViewById(R.id.v_divider);
        }

        public void bind(int position, ChattingReport report, boolean isLast) {
            itemView.setTag(reportTagKey, report);
            itemView.setTag(positionTagKey, position);

            if (selectedIcon != null) {
                // Resource 0 clears the image, so only the selected row shows a check icon.
                selectedIcon.setImageResource(report.isSelected ? R.drawable.dialog_chatting_report_selected : 0);
            }
            if (labelView != null) {
                labelView.setText(report.label);
            }
            if (dividerView != null) {
                dividerView.setVisibility(isLast ? View.GONE : View.VISIBLE);
            }
        }
    }
}
