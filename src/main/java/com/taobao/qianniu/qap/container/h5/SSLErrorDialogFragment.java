/*
 * Shows a bottom-sheet dialog for an SSL error, with a reason text, a certificate summary that can
 * be expanded and collapsed, and cancel and continue buttons. The caller sets the error, the
 * browser version and the two button listeners through the setters. These must be set before the
 * dialog is set up, because setupDialog reads them once to fill the text and wire the buttons.
 * setupDialog inflates the layout first, and only then does fillCertificateContent write into the
 * views it found. The fragment itself handles clicks on the certificate toggle.
 */
package com.taobao.qianniu.qap.container.h5;

import android.app.Dialog;
import android.content.Context;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.qianniu.qap.utils.DateFormatUtils;
import com.taobao.qianniu.qap.utils.QAPLogUtils;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class SSLErrorDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    public static final String GENERAL_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private String mTAG = "SSLErrorDialogFragment";

    private TextView mTxtReason;
    private TextView mTxtToggleCertificate;
    private TextView mTxtCertificate;
    private SSLError mSSLError;
    private String mChromeVersion;
    private View.OnClickListener mOnCancelClickListener;
    private View.OnClickListener mOnContinueClickListener;


    /**
     * The dialog cannot be cancelled, so the user has to leave it through the cancel or continue
     * button.
     */
    public SSLErrorDialogFragment() {
        setCancelable(false);
    }

    private void fillCertificateContent() {

        // A version such as "54.0.2840" matches here, and the reason text then starts with a
        // notice that the WebView is too old. Any other version leaves the reason text as the
        // layout defines it before the appends below.
        if (!TextUtils.isEmpty(mChromeVersion) && (mChromeVersion.startsWith("53") || mChromeVersion.startsWith("54"))) {

            StringBuilder builder = new StringBuilder();
            builder.append(getContext().getString(R.string.ssl_error_webview_too_old, mChromeVersion));
            builder.append("\n");
            mTxtReason.setText(builder.toString());
        }

        // With no error, or an error without a certificate, the reason gets the error's string
        // form appended ("null" when there is no error), and the certificate area shows a
        // no-certificate message.
        if (mSSLError == null || mSSLError.getCertificate() == null) {
            mTxtReason.append(String.valueOf(mSSLError));
            mTxtCertificate.setText(R.string.ssl_no_certificate);
            return;
        }

        try {

            int errorCode = mSSLError.getPrimaryError();
            // The reason text combines a readable description from getSSLErrorDesc with the
            // numeric code, followed by the URL on a new line.
            mTxtReason.append(getContext().getString(R.string.ssl_error, getSSLErrorDesc(getContext(), errorCode), errorCode));
            mTxtReason.append("\n" + getContext().getString(R.string.ssl_error_url, mSSLError.getUrl()));

            SslCertificate sslCertificate = mSSLError.getCertificate();

            String cerIssuedTo = getContext().getString(R.string.cer_issue_to);
            SslCertificate.DName dName = sslCertificate.getIssuedTo();
            // Both the subject and the issuer are shown through one format string, filled with
            // their common name, organization and organizational unit.
            String cerDName = getContext().getString(R.string.cer_dname_formate, dName.getCName(), dName.getOName(), dName.getUName());

            String cerIssuedBy = getContext().getString(R.string.cer_issue_by);
            SslCertificate.DName dName_by = sslCertificate.getIssuedBy();
            String cerByDName = getContext().getString(R.string.cer_dname_formate, dName_by.getCName(), dName_by.getOName(), dName_by.getUName());

            // The validity start and end dates both use GENERAL_DATE_FORMAT before they are put
            // into their labelled strings.
            String startTime = DateFormatUtils.format(sslCertificate.getValidNotBeforeDate(), GENERAL_DATE_FORMAT);
            startTime = getContext().getString(R.string.cer_start_time, startTime);
            String endTime = DateFormatUtils.format(sslCertificate.getValidNotAfterDate(), GENERAL_DATE_FORMAT);
            endTime = getContext().getString(R.string.cer_end_time, endTime);

            StringBuilder builder = new StringBuilder();
            builder.append(cerIssuedTo).append("\n")
                    .append(cerDName).append("\n")
                    .append(cerIssuedBy).append("\n")
                    .append(cerByDName).append("\n")
                    .append(startTime).append("\n")
                    .append(endTime).append("\n");
            mTxtCertificate.setText(builder.toString());

        } catch (Exception e) {
            // If anything fails while reading or formatting the certificate, both views are
            // overwritten with the error's string form, which drops any text built so far.
            QAPLogUtils.e(mTAG, "fillCertificateContent failed()!", e);
            mTxtReason.setText(String.valueOf(mSSLError));
            mTxtCertificate.setText(String.valueOf(mSSLError));
        }

    }

    private String getSSLErrorDesc(Context context, int errorCode) {

        // Codes outside the six listed cases keep this unknown-reason message.
        int resId = R.string.ssl_error_reason_999_unknown;

        switch (errorCode) {

            case SslError.SSL_NOTYETVALID:
                resId = R.string.ssl_error_reason_0_not_yet_valid;
                break;
            case SslError.SSL_EXPIRED:
                resId = R.string.ssl_error_reason_1_expired;
                break;
            case SslError.SSL_IDMISMATCH:
                resId = R.string.ssl_error_reason_2_idmismatch;
                break;
            case SslError.SSL_UNTRUSTED:
                resId = R.string.ssl_error_reason_3_untrusted;
                break;
            case SslError.SSL_DATE_INVALID:
                resId = R.string.ssl_error_reason_4_date_invalid;
                break;
            case SslError.SSL_INVALID:
                resId = R.string.ssl_error_reason_5_invalid;
                break;

        }

        return context.getString(resId);
    }

    public String getChromeVersion() {
        return mChromeVersion;
    }

    public SSLError getSSLError() {
        return mSSLError;
    }

    @Override
    public void onClick(View v) {
        if (null != mTxtCertificate && null != mTxtToggleCertificate) {
            // isShown is true when the certificate is currently not shown. In that case the
            // certificate becomes visible and the label switches to the collapse text, and the
            // opposite happens on the next click.
            boolean isShown = !mTxtCertificate.isShown();
            mTxtToggleCertificate.setText(isShown ? R.string.ssl_error_dia_coll_certificate : R.string.ssl_error_dia_exp_certificate);
            mTxtCertificate.setVisibility(isShown ? View.VISIBLE : View.GONE);
        }
    }

    public SSLErrorDialogFragment setChromeVersion(String chromeVersion) {
        mChromeVersion = chromeVersion;
        return this;
    }

    public void setOnCancelClickListener(View.OnClickListener onCancelClickListener) {
        mOnCancelClickListener = onCancelClickListener;
    }

    public void setOnContinueClickListener(View.OnClickListener onContinueClickListener) {
        mOnContinueClickListener = onContinueClickListener;
    }

    public SSLErrorDialogFragment setSSLError(SSLError SSLError) {
        mSSLError = SSLError;
        return this;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // The views must be found before fillCertificateContent runs, since that method writes
        // into mTxtReason and mTxtCertificate.
        View v = View.inflate(getContext(), R.layout.frag_ssl_error_dialog, null);

        mTxtToggleCertificate = (TextView) v.findViewById(R.id.tv_toggle_certificate);
        mTxtToggleCertificate.setOnClickListener(this);

        mTxtReason = (TextView) v.findViewById(R.id.tv_reason);
        mTxtReason.setMovementMethod(LinkMovementMethod.getInstance());

        mTxtCertificate = (TextView) v.findViewById(R.id.tv_certificate);
        fillCertificateContent();

        Button btnCancel = (Button) v.findViewById(R.id.btn_cancel);
        // The listeners are read here only once. Calling a setter after setup does not change what
        // the buttons do.
        btnCancel.setOnClickListener(mOnCancelClickListener);

        Button btnContinue = (Button) v.findViewById(R.id.btn_continue);
        btnContinue.setOnClickListener(mOnContinueClickListener);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(v);
    }

}
