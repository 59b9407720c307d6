/*
 * Shows a list of report choices and keeps one of them selected. Each row is created with this
 * adapter as its click listener, and bind stores the row's report and position on the row view as
 * tags; onClick reads them back, moves the isSelected flag from the old report to the new one,
 * refreshes both rows and then tells the listener. The check icon is drawn from each report's own
 * isSelected flag, so that flag, not selectedPosition, decides what a rebind shows. setReports
 * replaces the whole list and redraws every row.
 */
package app.chat.report;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bralelix.android.seller.message.msg.chattingReport.bean.ChattingReport;

import app.res.DrawableResources;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

import java.util.ArrayList;
import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ReportViewHolder> implements View.OnClickListener {

    public interface OnReportSelectedListener {
        void onReportSelected(ChattingReport report);
    }

    /**
     * Keys under which bind stores the report and its adapter position on each row view, so
     * onClick can tell rows apart.
     */
    public static final int reportTagKey = ResourceIds.reportTag;
    public static final int positionTagKey = ResourceIds.positionTag;

    @NonNull
    public final List<ChattingReport> reports = new ArrayList<>();

    @Nullable
    public LayoutInflater inflater;

    @Nullable
    public OnReportSelectedListener listener;
    /**
     * -1 means nothing is chosen yet; a value outside 0..size-1 is skipped when flags are updated
     * and rows refreshed.
     */
    public int selectedPosition = -1;
    @Nullable
    public ChattingReport selectedReport = null;

    @MainThread
    public void setReports(List<ChattingReport> needList) {
        // The given list is copied into reports, so later changes to the caller's list are not
        // seen; null leaves the list empty.
        reports.clear();
        if (needList != null) {
            reports.addAll(needList);
        }
        notifyDataSetChanged();
    }

    public void setListener(@Nullable OnReportSelectedListener listener) {
        this.listener = listener;
    }

    @Nullable
    public ChattingReport getSelectedReport() {
        return this.selectedReport;
    }

    @Override
    public int getItemCount() {
        return reports.size();
    }

    @Override
    @NonNull
    public ReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            // The inflater is made once from the first parent's context and reused for every later
            // row.
            inflater = LayoutInflater.from(parent.getContext());
        }
        View convertView = inflater.inflate(ResourceIdsPrimary.reportItem, parent, false);
        ReportViewHolder holder = new ReportViewHolder(convertView);
        // All rows share this adapter as their click listener.
        convertView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ReportViewHolder holder, int position) {
        holder.bind(position, reports.get(position), position == getItemCount() - 1);
    }

    // Moves the single selection to the clicked row and notifies the listener.
    @Override
    public void onClick(View v) {
        Object tagReport = v.getTag(reportTagKey);
        int previousSelectedPosition = this.selectedPosition;
        Object tagPosition = v.getTag(positionTagKey);
        // If the position tag is not an Integer, selectedPosition stays as it was, the check below
        // matches and the click is ignored.
        if (tagPosition instanceof Integer) {
            this.selectedPosition = (int) tagPosition;
        }
        // Clicking the row already selected does nothing and the listener is not called again.
        // E.g. with row 2 selected, a click on row 5 clears row 2's flag and refreshes it, sets
        // row 5's flag and refreshes it, then reports row 5's report; a second click on row 5
        // stops here.
        if (previousSelectedPosition == selectedPosition) {
            return;
        }
        ChattingReport previousReport = this.selectedReport;
        if (tagReport instanceof ChattingReport) {
            this.selectedReport = (ChattingReport) tagReport;
        }
        if (previousSelectedPosition >= 0 && previousSelectedPosition < reports.size()) {
            if (previousReport != null) {
                previousReport.isSelected = false;
            }
            notifyItemChanged(previousSelectedPosition);
        }
        if (selectedPosition >= 0 && selectedPosition < reports.size()) {
            if(selectedReport !=null){
                selectedReport.isSelected = true;
            }
            notifyItemChanged(selectedPosition);
        }
        if (listener != null) {
            listener.onReportSelected(selectedReport);
        }
    }


    public static class ReportViewHolder extends RecyclerView.ViewHolder {

        @Nullable
        public final TextView labelView;
        @Nullable
        public final ImageView selectedIcon;
        @Nullable
        public final View separator;

        public ReportViewHolder(@NonNull View v) {
            super(v);
            this.labelView = v.findViewById(ResourceIds.reportLabel);
            this.selectedIcon = v.findViewById(ResourceIds.reportCheck);
            this.separator = v.findViewById(ResourceIds.reportDivider);
        }

        public void bind(int position, ChattingReport report, boolean isLast) {
            itemView.setTag(reportTagKey, report);
            itemView.setTag(positionTagKey, position);
            if (selectedIcon != null) {
                // Resource id 0 clears the image, so only selected rows show the check.
                selectedIcon.setImageResource(report.isSelected ? DrawableResources.reportChecked : 0);
            }
            if (labelView != null) {
                labelView.setText(report.label);
            }
            if (separator != null) {
                // The last row has no divider below it.
                separator.setVisibility(isLast ? View.GONE : View.VISIBLE);
            }
        }

    }

}
