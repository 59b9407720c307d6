/*
 * Shows a bottom sheet for reporting a chat and hands the actual work to a presenter. show2 stores
 * the session, seller and buyer ids in the fragment arguments. onCreateView wires up the reason
 * list, the submit and close buttons and the text field, then passes the ids to presenter.init.
 * The presenter answers through the view callbacks: showReports, onSubmitSuccess, onSubmitError
 * and showToast. The submitting flag and the submit button's enabled state are shared by onClick,
 * onReportSelected and onSubmitError. The presenter is attached in onCreate and detached in
 * onDestroy.
 */
package com.bralelix.android.seller.message.msg.chattingReport;

import app.chat.report.ReportAdapter;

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

import com.bralelix.android.seller.message.msg.chattingReport.bean.ChattingReport;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

import java.util.List;

import reportpresenter.ChattingReportPresenter;
import reportpresenter.ChattingReportPresenterImpl;
import reportpresenter.ChattingReportView;

public class ChattingReportDialogFragment extends BottomSheetDialogFragment implements ChattingReportView,
        View.OnClickListener,
        ReportAdapter.OnReportSelectedListener {

    @Nullable
    public View submitButton;
    @Nullable
    public ReportAdapter reportAdapter;
    /**
     * This is true from a submit click that had a reason selected until onSubmitError resets it.
     * While it is true, onReportSelected cannot re-enable the button.
     */
    public boolean submitting;

    /**
     * The presenter is created once per fragment instance, so it outlives view recreation between
     * onCreateView and onDestroyView.
     */
    @NonNull
    public final ChattingReportPresenter presenter = new ChattingReportPresenterImpl();

    /**
     * The parameter order is sessionId, sellerId, buyerId, and onCreateView reads the three
     * argument keys back under the same names.
     */
    public static void show2(@NonNull FragmentActivity host, String sessionId, String sellerId, String buyerId) {
        ChattingReportDialogFragment fragment = new ChattingReportDialogFragment();
        Bundle args = new Bundle();
        args.putString("key_extra_buyer_id", buyerId);
        args.putString("key_extra_seller_id", sellerId);
        args.putString("key_extra_session_id", sessionId);
        fragment.setArguments(args);
        fragment.show(host.getSupportFragmentManager(), "ChattingReportDialogFragment");
    }

    @Override
    public void onSubmitSuccess() {
        Toast t = new Toast(getActivity());
        t.setView(LayoutInflater.from(getActivity()).inflate(ResourceIdsPrimary.layoutReportSuccessToast, null));
        t.setGravity(Gravity.CENTER, 0, 0);
        t.setDuration(Toast.LENGTH_LONG);
        t.show();
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the host's
        // state has been saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void onSubmitError(String errorMsg) {
        // An empty message shows nothing, but the button is still re-enabled so the user can
        // retry.
        if (!TextUtils.isEmpty(errorMsg)) {
            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
        }
        submitting = false;
        if (submitButton != null) {
            submitButton.setEnabled(true);
        }
    }

    @Override
    public void showToast(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void showReports(@NonNull List<ChattingReport> reports) {
        if (reportAdapter != null) {
            reportAdapter.setReports(reports);
        }
    }

    @Override
    public void onReportSelected(ChattingReport report) {
        if (submitButton != null) {
            // Submitting is possible only while a reason is selected and no report is pending.
            submitButton.setEnabled(report != null && !submitting);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.resourceIdLowerP) {
            if (this.reportAdapter != null) {
                final ChattingReport selectedReport = reportAdapter.getSelectedReport();
                // The presenter is called even when nothing is selected. In that case submitting
                // stays false, so picking a reason later re-enables the button.
                submitting = selectedReport != null;
                presenter.submitReport(selectedReport);
            }
            // Disabled to block duplicate submissions. It comes back only through onSubmitError, or
            // a new selection when nothing was sent; on success the sheet is dismissed instead.
            v.setEnabled(false);
        } else if (v.getId() == ResourceIds.resourceIdC2) {
            this.dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.attachView(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Taps outside the sheet do not close it; the view with id resourceIdC2 closes it through
        // onClick.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceIdsPrimary.layoutChattingReport, container, false);
        // Each view lookup is null-checked. If the list is missing, reportAdapter stays null and a
        // submit click only disables the button.
        RecyclerView rv = v.findViewById(ResourceIds.resourceIdR3);
        if (rv != null) {
            reportAdapter = new ReportAdapter();
            reportAdapter.setListener(this);
            rv.setAdapter(reportAdapter);
        }
        submitButton = v.findViewById(ResourceIds.resourceIdLowerP);
        if (submitButton != null) {
            submitButton.setOnClickListener(this);
        }
        View close = v.findViewById(ResourceIds.resourceIdC2);
        if (close != null) {
            close.setOnClickListener(this);
        }

        EditText et = v.findViewById(ResourceIds.resourceIdG0);
        if (et != null) {
            et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each edit sends the whole current text to the presenter, not just the
                    // change.
                    presenter.onInputChanged(s.toString());
                }
            });
        }

        Bundle args = getArguments();
        String sellerId = null;
        String sessionId = null;
        String buyerId = null;
        // If there are no arguments, init receives nulls for all three ids.
        if (args != null) {
            sellerId = args.getString("key_extra_seller_id");
            sessionId = args.getString("key_extra_session_id");
            buyerId = args.getString("key_extra_buyer_id");
        }
        // This runs on every view creation, so recreating the view calls init again on the same
        // presenter.
        presenter.init(sessionId, sellerId, buyerId);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with attachView(this) in onCreate; it runs after onDestroyView has already
        // called presenter.onStop.
        presenter.attachView(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onStop();
    }
}
