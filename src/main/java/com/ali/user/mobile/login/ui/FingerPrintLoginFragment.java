/*
 * A dialog fragment that runs fingerprint login in three modes: an invitation to enable
 * fingerprint login, a scan that enables it, and a scan that logs in. Static factories pick the
 * mode and fill in the tracking page name, control name and spm. onCreateView inflates the layout,
 * wires the buttons and calls changeStatus, which sets texts and visibility and, in the two scan
 * modes, starts listening on the fingerprint service. A matching scan either turns fingerprint
 * login on and notifies the callback, or asks the presenter to log in; onStop cancels any pending
 * scan.
 */
package com.ali.user.mobile.login.ui;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ali.user.mobile.callback.CommonCallback;
import com.ali.user.mobile.coordinator.CoordinatorWrapper;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.FingerprintLoginServiceImpl;
import com.ali.user.mobile.login.presenter.FingerPrintLoginPresenter;
import com.ali.user.mobile.service.FingerprintService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.ui.R;

import java.util.HashMap;
import java.util.Map;

public class FingerPrintLoginFragment extends DialogFragment {
  private static final String TAG = "login.FingerPrintLoginFragment";
  public FingerPrintLoginPresenter mPresenter;
  public String mShowLoginId;
  /**
   * Current mode, one of the STATUS_ constants; the constructor sets it, changeStatus updates it,
   * and the success callback reads it to choose between enabling and logging in.
   */
  private int status;
  private int mLayout = R.layout.aliuser_fragment_fingerprint_dialog;

  public static final int STATUS_SET_LEAD = 0;
  public static final int STATUS_LOGIN = 1;
  public static final int STATUS_SET = 2;

  public static final String PAGE_NAME_DEFAULT = "Page_Fingerprint";
  public static final String PAGE_NAME_SET = "Page_FingerprintLogin_Set";
  public static final String CONTROL_NAME_LEAD = "Lead";
  public static final String CONTROL_NAME_VERIFY = "Verify";

  private String mPageName;
  private String mControlName;
  private String mSpm;

  private TextView mAccount;

  private TextView mTitle;
  private ImageView mIcon;
  private TextView mMessage;
  private TextView mOKButton;
  private TextView mCancelButton;
  private View mSplitLine;
  private String mCancelSpm;

  private View.OnClickListener mCancelButtonListener;

  /**
   * The login id shown in the dialog is read from the fingerprint service singleton once, when the
   * fragment is built.
   */
  public FingerPrintLoginFragment(int status) {
    this.status = status;
    mShowLoginId = FingerprintLoginServiceImpl.getInstance().getShowLoginId();
  }

  /**
   * Leaves status at 0, which is STATUS_SET_LEAD, and leaves every factory-set field null.
   */
  public FingerPrintLoginFragment() {

  }

  private CommonCallback mCommonCallback;

  /**
   * In lead mode the callback is notified when fingerprint login gets enabled, and also when the
   * layout fails to inflate.
   */
  public static FingerPrintLoginFragment newSetLeadInstance(CommonCallback callback) {
    FingerPrintLoginFragment dialogFragment = new FingerPrintLoginFragment(STATUS_SET_LEAD);
    dialogFragment.mCommonCallback = callback;
    dialogFragment.mPageName = PAGE_NAME_SET;
    dialogFragment.mControlName = CONTROL_NAME_LEAD;
    dialogFragment.mSpm = "a2h21.12566855.1.1";
    return dialogFragment;
  }

  /**
   * Login mode needs a presenter, because a matching scan calls mPresenter.login() without a null
   * check.
   */
  public static FingerPrintLoginFragment newLoginInstance(
      FingerPrintLoginPresenter fingerPrintLoginPresenter) {
    FingerPrintLoginFragment dialogFragment = new FingerPrintLoginFragment(STATUS_LOGIN);
    dialogFragment.mPresenter = fingerPrintLoginPresenter;
    dialogFragment.mPageName = "Page_FingerprintLogin";
    dialogFragment.mControlName = CONTROL_NAME_VERIFY;
    dialogFragment.mSpm = "a2h21.12566855.1.4";
    return dialogFragment;
  }

  /**
   * Sets no page name, spm or callback, so getPageName falls back to PAGE_NAME_DEFAULT;
   * changeStatus fills in the spm and control name when the view is built.
   */
  public static FingerPrintLoginFragment newSetInstance() {
    return new FingerPrintLoginFragment(STATUS_SET);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NORMAL, com.ali.user.mobile.ui.R.style.AliUserDialogTheme);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The window feature has to be requested before the dialog gets its content view, which
    // happens after this method returns.
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    View view;
    try {
      view = inflater.inflate(mLayout, container);
    } catch (Throwable throwable) {
      // Layout could not be inflated: turn fingerprint login off and let the caller continue
      TLogAdapter.e(TAG, getPageName() + " inflate layout error", throwable);
      UserTrackAdapter.sendUT(getPageName(), "Inflate_Layout_Error", "ERROR",
          "", null);
      FingerprintLoginServiceImpl.getInstance().disableFingerprintLogin();
      if (mCommonCallback != null) {
        mCommonCallback.onSuccess();
      }
      return null;
    }
    mSplitLine = view.findViewById(R.id.passport_button_split_line);
    mOKButton = (TextView) view.findViewById(R.id.passport_button_ok);
    mCancelButton = (TextView) view.findViewById(R.id.passport_button_cancel);
    mTitle = (TextView) view.findViewById(R.id.passport_dialog_title);
    mIcon = (ImageView) view.findViewById(R.id.passport_dialog_icon);
    mIcon.setImageResource(R.drawable.aliuser_passport_fingerprint_icon);
    mMessage = (TextView) view.findViewById(R.id.passport_dialog_message);
    mAccount = (TextView) view.findViewById(R.id.passport_dialog_account);
    mTitle = (TextView) view.findViewById(R.id.passport_dialog_title);

    mCancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Map<String, String> args = new HashMap<String, String>();
        // mCancelSpm holds whatever changeStatus last set, so the tracked id follows the current
        // mode.
        args.put("spm", mCancelSpm);
        UserTrackAdapter.sendControlUT(getPageName(), getButtonName("Button-Cancel"), "", args);
        if (mCancelButtonListener != null) {
          mCancelButtonListener.onClick(v);
        }
      }
    });

    mOKButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("spm", "a2h21.12566855.1.2");
        UserTrackAdapter.sendControlUT(getPageName(), getButtonName("Button-Enable"), "", args);
        // The OK button is visible only in lead mode, and pressing it switches this same dialog
        // into set mode, which starts a scan.
        changeStatus(STATUS_SET);
      }
    });
    // Back presses and taps outside the dialog do not dismiss it.
    setCancelable(false);
    // Must run after the views are looked up, because changeStatus dereferences them.
    changeStatus(status);
    UserTrackAdapter.UIShown(getPageName(), getControlName(), mSpm);
    return view;
  }

  private void changeStatus(int status) {
    this.status = status;
    switch (status) {
      case STATUS_SET_LEAD:
        mMessage.setText(R.string.aliuser_fingerprint_enable_tips);
        mCancelButton.setText(R.string.aliuser_fingerprint_not_now);
        mTitle.setVisibility(View.VISIBLE);
        mIcon.setVisibility(View.GONE);
        mCancelSpm = "a2h21.12566855.1.3";
        break;
      case STATUS_LOGIN:
        // Login and set modes start the scan before updating the texts; the callbacks then write
        // into mMessage.
        startListen();
        mCancelButton.setText(R.string.aliuser_confirm_cancel);
        // Quotes the id read fresh from the service rather than mShowLoginId; for example, user1
        // is shown as "user1".
        mAccount.setText("\"" + FingerprintLoginServiceImpl.getInstance().getShowLoginId() + "\"");
        mMessage.setText(getActivity().getString(R.string.aliuser_fingerprint_login_tips));
        mAccount.setVisibility(View.VISIBLE);
        mTitle.setVisibility(View.GONE);
        mSplitLine.setVisibility(View.GONE);
        mOKButton.setVisibility(View.GONE);
        mIcon.setVisibility(View.VISIBLE);
        mCancelSpm = "a2h21.12566855.1.5";
        break;
      case STATUS_SET:
        startListen();
        mCancelButton.setText(R.string.aliuser_confirm_cancel);
        mMessage.setText(R.string.aliuser_fingerprint_check);
        mTitle.setVisibility(View.GONE);
        mSplitLine.setVisibility(View.GONE);
        mOKButton.setVisibility(View.GONE);
        mIcon.setVisibility(View.VISIBLE);
        // Set mode replaces the spm and control name and logs its own exposure, so moving here
        // from lead mode records a second UIShown.
        mSpm = "a2h21.12566855.1.7";
        mCancelSpm = "a2h21.12566855.1.8";
        mControlName = CONTROL_NAME_VERIFY;
        UserTrackAdapter.UIShown(getPageName(), getControlName(), mSpm);
        break;
      default:
        break;
    }

  }

  private void sendFingerprintAuthUT() {
    Map<String, String> args = new HashMap<String, String>();
    args.put("spm", "a2h21.12566855.1.9");
    args.put("is_success", "true");
    UserTrackAdapter.sendUT(getPageName(), "Fingerprint_SET_RESULT", "SUCCESS", "", args);
  }

  private String getPageName() {
    // For example, newSetInstance leaves mPageName null, so this returns "Page_Fingerprint".
    return TextUtils.isEmpty(mPageName) ? PAGE_NAME_DEFAULT : mPageName;
  }

  private String getControlName() {
    // For example, login mode gives "Page_FingerprintLogin_Verify".
    return getPageName() + "_" + mControlName;
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  private String getButtonName(String partName) {
    // Has no page prefix; for example, "Verify_Button-Cancel".
    return mControlName + "_" + partName;
  }

  @Override
  public void onStop() {
    super.onStop();
    // Cancels any pending scan when the dialog leaves the screen, so no callback keeps writing to
    // it.
    stopListen();
  }

  public FingerPrintLoginFragment setCancelButtonListener(View.OnClickListener cancelButtonListener) {
    mCancelButtonListener = cancelButtonListener;
    return this;
  }

  @TargetApi(Build.VERSION_CODES.M)
  public void startListen() {
    // The authenticate call is run through CoordinatorWrapper, and its callbacks update the views
    // directly.
    new CoordinatorWrapper<>().execute(new Runnable() {
      @Override
      public void run() {
        ServiceFactory.getService(FingerprintService.class).authenticate(new FingerprintManager.AuthenticationCallback() {
          @Override
          public void onAuthenticationError(int errMsgId, CharSequence errString) {
            super.onAuthenticationError(errMsgId, errString);
            // A cancel shows nothing, and codes at or above lockout show the try-later text only
            // for lockout itself; any other error shows the platform message. For example, code 5
            // shows nothing, code 7 shows the try-later text, and code 1 shows errString.
            if (FingerprintManager.FINGERPRINT_ERROR_CANCELED == errMsgId || errMsgId >= FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
              if (FingerprintManager.FINGERPRINT_ERROR_LOCKOUT == errMsgId) {
                mMessage.setText(R.string.aliuser_fingerprint_try_later);
              }
            } else {
              if (errString != null) {
                mMessage.setText(errString.toString());
              }
            }
          }

          @Override
          public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            super.onAuthenticationHelp(helpMsgId, helpString);
            // Help ids of 1000 and above are vendor codes in the platform API and are not shown.
            if (helpMsgId < 1000) {
              mMessage.setText(helpString.toString());
            }
          }

          @Override
          public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            // The dialog is dismissed first; then status decides the branch, and in set mode the
            // code turns fingerprint login on and notifies the callback.
            FingerPrintLoginFragment.this.dismiss();
            if (status == STATUS_SET) {
              sendFingerprintAuthUT();
              FingerprintLoginServiceImpl.getInstance().openFingerprintLoginSet();
              if (mCommonCallback != null) {
                mCommonCallback.onSuccess();
              }
            } else {
              try {
                FingerPrintLoginFragment.this.dismiss();
              } catch (Throwable e) {
                e.printStackTrace();
              }
              // Any mode other than set, in practice login, hands off to the presenter to perform
              // the login.
              mPresenter.login();

            }
          }

          @Override
          public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
            // A non-matching finger only changes the message, and the scan keeps running because
            // the platform does not end authentication on this callback.
            mMessage.setText(R.string.aliuser_fingerprint_not_match);
          }
        });
      }
    });

  }

  public void stopListen() {
    ServiceFactory.getService(FingerprintService.class).cancelIdentify();
  }

  public String getShowLoginId() {
    // Returns the id captured at construction, which is null after the no-arg constructor.
    return mShowLoginId;
  }
}
