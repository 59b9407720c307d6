package reportpresenter;

import com.bralelix.android.seller.message.msg.chattingReport.bean.ChattingReport;

/** Loads the report reasons of a chat and submits the seller's report of the buyer. */
public interface ChattingReportPresenter {
    void attachView(ChattingReportView view);

    void init(String sessionId, String sellerId, String buyerId);

    void onInputChanged(String text);

    void submitReport(ChattingReport report);

    void onStop();
}
