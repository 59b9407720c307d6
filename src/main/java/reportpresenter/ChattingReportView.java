package reportpresenter;

import androidx.annotation.NonNull;

import com.bralelix.android.seller.message.msg.chattingReport.bean.ChattingReport;

import java.util.List;

/** The chat report sheet, as its presenter shows the reasons and the submit's outcome on it. */
public interface ChattingReportView {
    void showReports(@NonNull List<ChattingReport> reports);

    void showToast(String errorMsg);

    void onSubmitSuccess();

    void onSubmitError(String errorMsg);
}
