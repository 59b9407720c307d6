/*
 * Implements a four-character lock screen that runs in one of four modes, taken from the "state"
 * extra into the static mode field. Modes 0 and 1 set a new password (enter, then confirm), mode 2
 * checks the password before letting the user through, and mode 3 checks it before turning the
 * lock off. All the work happens in afterTextChanged once the input reaches four characters, and
 * after each attempt a delayed task clears the field. Only one screen is tracked at a time:
 * onCreate finishes any earlier one through the static instance field, and finish clears that
 * field.
 */
package com.alibaba.icbu.app.aliexpress.seller.activity.password;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.AppPreferences;
import com.alibaba.icbu.app.aliexpress.seller.activity.BaseActivity;
import com.bralelix.app.HomeActivity;
import com.alibaba.icbu.app.aliexpress.seller.config.AppConfig;
import com.alibaba.icbu.app.aliexpress.seller.util.BackKeyHandler;
import com.alibaba.icbu.app.aliexpress.seller.util.DialogUtil;
import com.alibaba.icbu.app.aliexpress.seller.util.KeyValueStore;
import com.alibaba.icbu.app.aliexpress.seller.util.PasswordHasher;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class SecurityPasswordActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
	private TextView titleView;
	private TextView backButton;

	EditText passwordInput;

	private String firstPassword;
	private TextView forgetPasswordView;
	private TextView loginOtherAccountView;
	private TextView label;
	private KeyValueStore store;
	/**
	 * Static handle to the live screen, so a newly created screen can close an older one.
	 */
	public static SecurityPasswordActivity instance = null;
	private int errorCount = 0;

	/**
	 * Static, so it is shared by every instance; onCreate resets it to 0 before it reads the
	 * extra.
	 */
	public static int mode;

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/**
	 * The stored value is the hash followed by the account id; verifyPassword rebuilds the same
	 * string from an input that is already hashed.
	 */
	private void savePassword(String password) {
		String pwd = PasswordHasher.hash(password);
		store.put("pwd", pwd + AppPreferences.getAccountId());
	}

	/**
	 * Callers pass the hash, not the raw digits. Null or empty input returns false without reading
	 * the store. For example, hash "ab12" and account id "77" are compared as "ab1277" with the
	 * stored "pwd" value, ignoring case.
	 */
	private boolean verifyPassword(String password) {
		if (password != null && password.length() > 0) {
			password += AppPreferences.getAccountId();
			String target = store.get("pwd");
			return password.equalsIgnoreCase(target);
		} else {
			return false;
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * Posted 400 ms after the first entry in mode 0. By then mode is already 1, so the label asks
	 * for the password again, and the field is cleared unless the activity is finishing.
	 */
	class ReenterPromptTask implements Runnable {
		public void run() {
			int hintResId;
			if (mode == 0 || mode == 1) {
				hintResId = R.string.input_password_again;
			} else {
				hintResId = R.string.input_password;
			}
			TextView labelView = (TextView) findViewById(R.id.enter_password_label);
			labelView.setText(hintResId);

			if ( !SecurityPasswordActivity.this.isFinishing() )  {
				passwordInput.setText("");
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Acts only at exactly four characters. Fewer characters wait for more input, and the
		// empty text left by clearing is ignored.
		if (s.toString().length() == 4) {
			if (mode == 0) {
				// Mode changes to 1 before the delayed clear, so the next four characters are
				// taken as the confirmation of firstPassword.
				mode = 1;
				label.setText(R.string.input_password_again);
				firstPassword = this.passwordInput.getText().toString();
				Handler handler = new Handler();
				handler.postDelayed(new ReenterPromptTask(), 400);
			}
			else if (mode == 1) {
				if (this.passwordInput.getText().toString()
						.equalsIgnoreCase(firstPassword)) {
					// On a match, the saved result carries checked=true and the "gesturePassword"
					// preference is set to true.
					savePassword(firstPassword);

					Intent v = new Intent();
					v.putExtra("checked", true);
					setResult(RESULT_OK, v);
					DialogUtil.showToast(this, R.string.password_set_success);
					AppPreferences.getInstance().putBoolean("gesturePassword", true);
					finish();
				} else {
					// On a mismatch, mode stays 1, so the next entry is compared with the same
					// firstPassword.
					DialogUtil.showToast(this, R.string.input_password_error);
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							passwordInput.setText("");
						}
					}, 400);
				}
			} else if (mode == 2) {
				// Hashed here; verifyPassword appends the account id and compares the result with
				// the stored value.
				String encryptPwd = PasswordHasher.hash(passwordInput.getText().toString());
				if (verifyPassword(encryptPwd)) {
					AppConfig.lastActiveTime = Long.MAX_VALUE;
					errorCount = 0;
					finish();
				} else {
					errorCount++;
					// Five failures are allowed per screen. errorCount 1 leaves 4 and shows no
					// count; errorCount 2 leaves 3 and appends the count to the toast; errorCount
					// 5 leaves 0 and triggers relogin. A new screen starts again at zero.
					int remain = 5 - errorCount;
					if (remain <= 0) {
						BackKeyHandler.relogin(this);
					} else {
						String remainError = "";
						if (remain <= 3) {
							remainError = String.format(Locale.getDefault(), getString(R.string.input_password_error_count), remain);
						}
						DialogUtil.showToast(this, getString(R.string.input_password_error) + remainError);
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							public void run() {
								passwordInput.setText("");
							}
						}, 400);
					}
				}
			} else if (mode == 3) {
				// Same check as mode 2. Success reports checked=false and stores "gesturePassword"
				// as false.
				String encryptPwd = PasswordHasher.hash(passwordInput.getText().toString());
				if (verifyPassword(encryptPwd)) {
					errorCount = 0;

					Intent v = new Intent();
					v.putExtra("checked", false);
					DialogUtil.showToast(this, R.string.password_close_success);
					AppPreferences.getInstance().putBoolean("gesturePassword", false);
					setResult(RESULT_OK, v);
					finish();
				} else {
					errorCount++;
					int remain = 5 - errorCount;
					if (remain <= 0) {
						BackKeyHandler.relogin(this);
					} else {
						String remainError = "";
						if (remain <= 3) {
							remainError = String.format(Locale.getDefault(), getString(R.string.input_password_error_count), remain);
						}
						DialogUtil.showToast(this, getString(R.string.input_password_error) + remainError);
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							public void run() {
								passwordInput.setText("");
							}
						}, 400);
					}
				}
			}
		}
	}

	@Override
	public void finish() {
		// Every finish path, including a successful entry, launches the home activity first when
		// the screen was started with "backtomain".
		if (getIntent().getBooleanExtra("backtomain", false)) {
			Intent intent = new Intent();
			intent.setClass(this, HomeActivity.class);
			startActivity(intent);
		}
		Log.v("SecurityPasswordActivity", "============finish============");
		// Cleared only when the field still points here, so a late finish of an older screen
		// cannot clear the reference to a newer one.
		if (instance == this) {
			instance = null;
		}
		super.finish();
	}

	@Override
	public void onBackPressed() {
		// In mode 2, back opens the device home screen and leaves this screen in place instead of
		// closing it.
		if (mode == 2) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			// The title back button follows the same rule as onBackPressed.
			if (mode == 2) {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);
			} else {
				finish();
			}
		} else if (v.getId() == R.id.forget_password) {
			// Hides the keyboard before showing dialog 20000, which offers a fresh login.
			InputMethodManager manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
			showDialog(20000);
		} else if (v.getId() == R.id.login_other_account) {
			BackKeyHandler.relogin(this);
		} else if (v.getId() == R.id.title_rightbtn) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.createPage("security_password");
		setContentView(R.layout.security_password);
		store = KeyValueStore.getInstance();
		// Reset here because the static value may still hold a previous screen's mode.
		mode = 0;

		titleView = (TextView) findViewById(R.id.title);
		// A missing "state" extra reads as -1 and leaves mode at 0, which starts setting a new
		// password.
		int state = getIntent().getIntExtra("state", -1);
		if (state != -1) {
			mode = getIntent().getIntExtra("state", -1);
			String title = getIntent().getStringExtra("title");
			if (title != null && title.length() > 0) {
				titleView.setText(title);
			}
		}

		backButton = (TextView) findViewById(R.id.back);
		backButton.setOnClickListener(this);

		label = (TextView) findViewById(R.id.enter_password_label);
		label.setText(R.string.set_password);
		boolean canSkip = getIntent().getBooleanExtra("canSkip", false);
		// canSkip adds a title button that only finishes the screen, and hides back. The hint row
		// is shown only in mode 0.
		if (canSkip) {
			View v = findViewById(R.id.title_rightbtn);
			v.setVisibility(View.VISIBLE);
			v.setOnClickListener(this);
			if (mode == 0 || mode == 1) {
				titleView.setText(R.string.password_manage);
			}
			backButton.setVisibility(View.GONE);
			if (mode == 0) {
				findViewById(R.id.password_hint).setVisibility(
						View.VISIBLE);
			} else {
				findViewById(R.id.password_hint).setVisibility(
						View.GONE);
			}
		} else {
			findViewById(R.id.password_hint).setVisibility(View.GONE);
		}

		this.passwordInput = (EditText) findViewById(R.id.passwordEntry);
		this.passwordInput.requestFocus();
		this.passwordInput.addTextChangedListener(this);

		// Only mode 2 shows the underlined forgot-password and other-account links, and uses the
		// account name as the title.
		if (mode == 2) {
			forgetPasswordView = (TextView) findViewById(R.id.forget_password);
			SpannableString content = new SpannableString(getString(R.string.forget_password));
			content.setSpan(new UnderlineSpan(), 0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			forgetPasswordView.setText(content);
			forgetPasswordView.setVisibility(View.VISIBLE);
			forgetPasswordView.setOnClickListener(this);
			loginOtherAccountView = (TextView) findViewById(R.id.login_other_account);
			SpannableString loginOtherAccountContent = new SpannableString(getString(R.string.login_other_account));
			loginOtherAccountContent.setSpan(new UnderlineSpan(), 0, loginOtherAccountContent.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			loginOtherAccountView.setText(loginOtherAccountContent);
			loginOtherAccountView.setVisibility(View.VISIBLE);
			loginOtherAccountView.setOnClickListener(this);
			titleView.setText(AppPreferences.getAccountName());
			label.setText(R.string.input_password);
		} else if (mode == 0) {
			label.setText(R.string.set_password);
		} else if (mode == 3) {
			label.setText(R.string.input_password);
		}

		// The older screen is finished before this one takes the static field.
		if (instance != null) {
			instance.finish();
		}
		instance = this;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case 20000:
				dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
				dialog.setContentView(R.layout.my_alertdialog);
				TextView titleView = (TextView) dialog.findViewById(R.id.dialog_title);
				titleView.setText(R.string.please_relogin_again);
				TextView message = (TextView) dialog.findViewById(R.id.dialog_message);
				message.setVisibility(View.GONE);
				Button btnOk = (Button) dialog.findViewById(R.id.ok);
				btnOk.setText(R.string.re_login);
				Button btnCancel = (Button) dialog.findViewById(R.id.cancel);
				btnCancel.setOnClickListener(new DialogCancelListener(this, dialog));
				btnOk.setOnClickListener(new DialogOkListener(this, dialog));
				break;
		}
		return dialog;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Whenever this screen is destroyed, the lock manager is enabled or disabled to match the
		// stored "gesturePassword" flag, including a value just changed in modes 1 and 3.
		if (AppPreferences.getInstance().getBoolean("gesturePassword")) {
			GestureLockManager.getInstance().enable();
		} else {
			GestureLockManager.getInstance().disable();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);


	}

	@Override
	protected void onResume() {
		super.onResume();
		// One-shot timer; cancelling it inside the task ends the timer after its single run, 300
		// ms after resume.
		final Timer resumeTimer = new Timer();
		resumeTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Bring the soft keyboard back once the window is shown again
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(passwordInput, 0);
				resumeTimer.cancel();
			}
		}, 300);

	}


}
