/*
 * Defines the model, presenter and view roles for the chat report feature. The model loads the
 * report reasons and sends a report through a success-or-failure Callback. The fragment drives the
 * presenter with its lifecycle and gets results back through the view methods, which are marked to
 * run on the main thread.
 */
package com.zalnotra.msg.ui.chattingReport;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.msg.ui.chattingReport.bean.ChattingReport;

import java.util.List;

public interface IChattingReportContract {

    String MODULE = "ChattingReport";

    interface Callback<T> {
        void onSuccess(@Nullable T result);
        void onFailed(String msg);
    }

    interface IChattingReportModel {

        void getReportReasons(@Nullable Callback<List<ChattingReport>> callback);
        /**
         * Only sessionViewId and the callback may be null; the reason, extra text and both user
         * ids are marked as required.
         */
        void submitReport(@NonNull ChattingReport report, @NonNull String extra,@NonNull String reportUserId,@NonNull String reportedUserId, @Nullable String sessionViewId, @Nullable Callback<Object> callback);
    }


    interface IChattingReportPresenter {

        void onStart(String sessionId,String sellerId,String buyerId);
        void onStop();
        void setView(@Nullable IChattingReportView view);

        void submitReport(@NonNull ChattingReport report);
        void setExtra(String extra);
    }


    interface IChattingReportView {

        /**
         * Presenters must deliver these results on the main thread because the view touches
         * widgets and shows toasts.
         */
        @MainThread
        void onDataLoaded(@NonNull List<ChattingReport> data);
        @MainThread
        void onDataLoadFailed(String err);

        @MainThread
        void onSubmitSuccess();
        @MainThread
        void onSubmitFailed(String err);
    }
}
