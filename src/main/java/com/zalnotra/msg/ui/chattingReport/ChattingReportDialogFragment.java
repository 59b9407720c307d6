/*
 * Shows a bottom-sheet dialog where the user picks one report reason from a list, may type extra
 * text, and submits the report. A presenter is created with the fragment and linked to it as its
 * view between onCreate and onDestroy. onCreateView reads the session and user ids from the
 * arguments and starts the presenter, which hands the reasons back through onDataLoaded. The
 * adapter's selection and the submitting flag together decide whether the submit button is
 * enabled. A failed submit re-enables the button, and a successful one shows a centered toast and
 * closes the dialog.
 */
package com.zalnotra.msg.ui.chattingReport;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import message.ui.kit.core.R;
import message.ui.kit.core.report.ChattingReportPresenter;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zalnotra.msg.ui.chattingReport.adapter.ChattingReportAdapter;
import com.zalnotra.msg.ui.chattingReport.bean.ChattingReport;

import java.util.List;

public class ChattingReportDialogFragment extends BottomSheetDialogFragment implements
        IChattingReportContract.IChattingReportView, View.OnClickListener, ChattingReportAdapter.OnSelectChangeListener {

    private static final String TAG = "ChattingReportDialogFragment";
    public static final String extraSessionIdKey = "key_extra_session_id";
    public static final String extraSellerIdKey = "key_extra_seller_id";
    public static final String extraBuyerIdKey = "key_extra_buyer_id";

    @Nullable
    private ChattingReportAdapter adapter;
    @Nullable
    private View submitButton;
    /**
     * True from a tap on submit with a selection until onSubmitFailed resets it, so a selection
     * change during that time cannot re-enable the button.
     */
    private boolean submitting;
    @NonNull
    private final IChattingReportContract.IChattingReportPresenter presenter = new ChattingReportPresenter();

    /**
     * Static accessor used by the anonymous TextWatcher in onCreateView to reach the presenter.
     */
    public static IChattingReportContract.IChattingReportPresenter getPresenter(ChattingReportDialogFragment dialogFragment) {
        return dialogFragment.presenter;
    }

    /**
     * The reporting user's id is stored under the buyer key and the reported user's id under the
     * seller key; onCreateView reads them back and passes them to presenter.onStart as sellerId
     * and buyerId.
     */
    public static void show2(@NonNull FragmentActivity activity,String sessionViewId,String reportedUserId,String reportUserId) {
        ChattingReportDialogFragment dialog = new ChattingReportDialogFragment();
        Bundle args = new Bundle();
        args.putString(ChattingReportDialogFragment.extraBuyerIdKey,reportUserId);
        args.putString(ChattingReportDialogFragment.extraSellerIdKey,reportedUserId);
        args.putString(ChattingReportDialogFragment.extraSessionIdKey,sessionViewId);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), TAG);
    }

    @Override
    public void onClick(View v) {
        // Submit sends the adapter's current selection to the presenter and disables the button
        // until onSubmitFailed or onSubmitSuccess runs.
        if (v.getId() == R.id.btn_submit) {
            if (adapter != null) {
                ChattingReport report = adapter.getSelectedReport();
                submitting = report != null;
                presenter.submitReport(report);
            }
            // The button is disabled even when there is no adapter.
            v.setEnabled(false);
        } else if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.setView(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Tapping outside the sheet does not close it, so the close icon is the on-screen way out.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.chatting_dialog_report, container, false);
        RecyclerView recyclerView = root.findViewById(R.id.recycler_view_reports);
        if (recyclerView != null) {
            adapter = new ChattingReportAdapter();
            adapter.setOnSelectChangeListener(this);
            recyclerView.setAdapter(adapter);
        }
        submitButton = root.findViewById(R.id.btn_submit);
        if (submitButton != null) {
            submitButton.setOnClickListener(this);
        }
        View closeButton = root.findViewById(R.id.iv_close);
        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }
        EditText extraField = root.findViewById(R.id.et_extra);
        if (extraField != null) {
            extraField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit sends the whole current text, so the presenter always holds the
                    // latest value, which is an empty string once the field is cleared.
                    ChattingReportDialogFragment.getPresenter(ChattingReportDialogFragment.this).setExtra(s.toString());
                }
            });
        }

        String sessionId = null;
        String sellerId = null;
        String buyerId = null;
        Bundle args = getArguments();
        if (args != null) {
            sellerId = args.getString(extraSellerIdKey);
            sessionId = args.getString(extraSessionIdKey);
            buyerId = args.getString(extraBuyerIdKey);
        }
        // The presenter starts each time the view is created, and onDestroyView stops it, so each
        // view instance gets a matching start and stop; any id missing from the arguments is
        // passed as null.
        presenter.onStart(sessionId, sellerId, buyerId);
        return root;
    }

    @Override
    public void onDataLoadFailed(String msg) {
        // A null or empty message shows no toast.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDataLoaded(@NonNull List<ChattingReport> data) {
        if (adapter != null) {
            adapter.setReports(data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after onDestroyView, so the presenter is already stopped before it loses its view.
        presenter.setView(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onStop();
    }

    @Override
    public void onSelectChanged(ChattingReport selected) {
        if (submitButton != null) {
            // Example: picking a reason while no submit is in flight enables the button, and the
            // same pick during a submit leaves it disabled.
            submitButton.setEnabled(selected != null && !submitting);
        }
    }

    @Override
    public void onSubmitFailed(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        }
        // Clearing the flag before enabling the button lets a later selection change enable it
        // again.
        submitting = false;
        if (submitButton != null) {
            submitButton.setEnabled(true);
        }
    }

    @Override
    public void onSubmitSuccess() {
        Toast t = new Toast(getActivity());
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.toast_chatting_report_success, null);
        t.setView(v);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.setDuration(Toast.LENGTH_LONG);
        t.show();
        // Dismissing also runs onDestroyView and onDestroy, which stop and detach the presenter.
        dismiss();
    }


    public interface Callback {
        void onSubmit(ChattingReport report);
    }
}
