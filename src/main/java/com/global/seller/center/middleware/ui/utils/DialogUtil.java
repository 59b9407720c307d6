/*
 * Static helpers that show loading spinners, confirm dialogs and remind-once dialogs on an
 * Activity, and that open HTML content through the navigation router. Confirm dialogs either
 * inflate a layout into a plain Dialog sized to the screen width or are built with DialogImp. In
 * every confirm dialog the button dismisses the dialog before it calls the caller's
 * OnConfirmListener. The quit and custom dialogs read a per-user boolean under a caller-supplied
 * key: when it is true they show nothing and return false, and their checkbox rewrites it on each
 * change.
 */
package com.global.seller.center.middleware.ui.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import base.env.app.api.framework.core.AppConfig;
import base.env.app.api.framework.core.EnvPreferences;
import base.env.app.api.framework.core.runtime.AppRuntimeUtils;
import com.global.seller.center.foundation.common.process.ProcessUtils;
import base.env.app.api.framework.core.util.ScreenUtils;
import base.env.app.api.framework.core.util.StringUtils2;
import base.env.app.api.framework.lifecycle.monitor.ActivityMonitor;
import base.env.app.api.framework.log.LogUtil;
import base.env.app.api.framework.resources.R;
import base.widget.ui.dialog.LoadingDialog;

import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.view.DialogImp;
import com.global.seller.center.middleware.ui.view.MaxSizeWebView;

public class DialogUtil {

	private static final String TAG = "DialogUtil";

	private static String trimUrl(String link) {
		if (!TextUtils.isEmpty(link)) {
			if (link.contains("?")) {
				link = link.substring(0, link.indexOf("?"));
			}
			if (link.contains("//")) {
				link = link.substring(link.indexOf("//") + 2);
			}
		}
		return link;
	}


	private static ProgressDialog showDefaultLoading(Activity activity, String info) {
		return showLoadingDialog(activity, info, R.style.QianniuThemeDialogToast);
	}

	/**
	 * Returns null without showing anything when activity is null, and a null info leaves the
	 * LoadingDialog's own message. The dialog is shown at once, so the caller keeps the returned
	 * reference to dismiss it.
	 */
	private static ProgressDialog showLoadingDialog(Activity activity, String info, int theme) {
		if (activity == null) {
			return null;
		}
		LoadingDialog progressDialog = new LoadingDialog(activity);
		if (info != null) {
			progressDialog.setMessage(info);
		}
		progressDialog.show();
		return progressDialog;
	}

	/**
	 * 进度条
	 */
	public static ProgressDialog showLoadingById(Activity context, int messageId) {
		// A messageId of zero or less means no message text, so only positive ids are looked up as
		// string resources.
		if (context == null) {
			return null;
		}
		String info = messageId > 0 ? context.getString(messageId) : null;
		return showLoadingMessage(context, info);
	}

	public static ProgressDialog showLoadingMessage(Activity activity, String message) {
		return showDefaultLoading(activity, message);
	}

	/**
	 * Always returns true. An empty title keeps whatever the layout's title view already holds,
	 * and the close icon only dismisses, with no callback.
	 */
	public static boolean showConfirmDialog(Activity activity, String title, String content, String confirm, final OnConfirmListener confirmListener) {
		final Dialog dialog = new Dialog(activity, R.style.popupDialog);
		dialog.setContentView(R.layout.dialog_widget_confirm);
		TextView titleTV = (TextView) dialog.findViewById(R.id.dialog_title);
		TextView contentTV = (TextView) dialog.findViewById(R.id.dialog_content);
		ImageView closeIV = (ImageView) dialog.findViewById(R.id.dialog_close);
		TextView confirmTV = (TextView) dialog.findViewById(R.id.dialog_confirm);
		if (StringUtils2.isNotEmpty(title)) {
			titleTV.setText(title);
		}
		contentTV.setText(content);
		confirmTV.setText(confirm);
		confirmTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs, so the listener finds it
				// already closed.
				dialog.dismiss();
				if (confirmListener != null) {
					confirmListener.onConfirm();
				}
			}
		});
		closeIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Leaves a 24dp margin on each side. On a 1080px-wide screen at density 3, 24dp is 72px,
		// so the width is 1080 - 144 = 936px. The decor padding is cleared so this width is not
		// reduced further.
		final int wid = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(24) * 2;
		dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
		dialog.getWindow().setLayout(wid, LayoutParams.WRAP_CONTENT);
		dialog.show();
		return true;
	}


	/**
	 * Same layout and width rules as showConfirmDialog, but the content is HTML. Back and outside
	 * touches cannot cancel it, so it closes only through the confirm button or the close icon,
	 * which also calls cancelListener.
	 */
	public static boolean showConfirmWithWebDialog(Activity activity, String title, String content, String confirm, final OnConfirmListener confirmListener, final OnCancelListener cancelListener) {
		final Dialog dialog = new Dialog(activity, R.style.popupDialog);
		dialog.setContentView(R.layout.dialog_widget_confirm_withweb);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		TextView titleTV = (TextView) dialog.findViewById(R.id.dialog_title);
		MaxSizeWebView contentTV = (MaxSizeWebView) dialog.findViewById(R.id.dialog_content);
		ImageView closeIV = (ImageView) dialog.findViewById(R.id.dialog_close);
		TextView confirmTV = (TextView) dialog.findViewById(R.id.dialog_confirm);
		if (StringUtils2.isNotEmpty(title)) {
			titleTV.setText(title);
		}

		// Caps the web view at 300dp so that long HTML does not grow the dialog past that height.
		contentTV.setMaxHeight(ScreenUtils.dp2px(300));
		contentTV.loadDataWithBaseURL(null,content,"text/html","UTF-8",null);

		confirmTV.setText(confirm);
		confirmTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (confirmListener != null) {
					confirmListener.onConfirm();
				}
			}
		});
		closeIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (cancelListener != null) {
					cancelListener.onCancel();
				}
			}
		});
		final int wid = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(24) * 2;
		dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
		dialog.getWindow().setLayout(wid, LayoutParams.WRAP_CONTENT);
		dialog.show();
		return true;
	}

	/**
	 * show H5 from Mtop,
	 * @param apiPath Mtop apiPath
	 */
	public static void showHtmlContent(String apiPath) {
		// When no activity is on top and this is not the main process, the method only starts the
		// main page, clearing activities above it in a new task. It then returns without passing
		// apiPath on.
		Activity activity = ActivityMonitor.getTopActivity();
		// 检查当前运行进程，如果不是 mainProcess
		if (activity == null && !ProcessUtils.isMainProcess()) {
			// 在独立进程，先打开主页面
			LogUtil.log(TAG, "showMtopHtml, not in main process, start mainActivity");
			Dragon.navigation(AppRuntimeUtils.getContext(), NavUri.get().scheme(AppConfig.getScheme()).host(AppConfig.getHost()).path("main")).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
			return;
		}
		// Reached with a top activity, or with none in the main process, in which case the
		// application context starts the route; apiPath travels as the "apiUrl" extra.
		Dragon.navigation(activity != null ? activity : AppRuntimeUtils.getContext(), NavUri.get().scheme(AppConfig.getScheme()).host(AppConfig.getHost()).path("/qap_loadcontent")).thenExtra().putString("apiUrl", apiPath).start();
	}

	/**
	 * Only a confirm button is set on the builder, and the listener's onCancel just dismisses;
	 * like the other helpers, this always returns true.
	 */
	public static boolean showImpConfirmDialog(Activity activity, String title, String content, String confirm, final OnConfirmListener confirmListener) {
		DialogImp.DialogImpListener impListener = new DialogImp.DialogImpListener() {
			@Override
			public void onCancel(DialogImp dialogImp) {
				dialogImp.dismiss();
			}

			@Override
			public void onConfirm(DialogImp dialogImp) {
				dialogImp.dismiss();
				if (confirmListener != null) {
					confirmListener.onConfirm();
				}
			}
		};

		DialogImp.DialogBuilder builder = new DialogImp.DialogBuilder();
		if (StringUtils2.isNotEmpty(title)) {
			builder.setTitle(title);
		}
		builder.setContent(content);
		builder.setConfirm(confirm, impListener);
		builder.create(activity).show();
		return true;
	}

	/**
	 * Shows the quit confirmation dialog unless the user chose not to be reminded.
	 */
	public static boolean showQuitConfirmDialog(final Activity activity, final String remindKey, final OnConfirmListener confirmListener) {
		// The flag is read from preferences scoped to the current account's user id, so each user
		// has their own setting for the same key; a missing value counts as false.
		String userId = AppRuntimeUtils.getAccount().getUserId();
		boolean doNotRemind = EnvPreferences.getInstance(userId).getBoolean(remindKey, false);
		if (doNotRemind) {
			return false;
		}
		DialogImp.DialogImpListener impListener = new DialogImp.DialogImpListener() {
			@Override
			public void onCancel(DialogImp dialogImp) {
				// Choosing quit dismisses the dialog and also finishes the calling activity; no
				// listener is told.
				dialogImp.dismiss();
				activity.finish();
			}

			@Override
			public void onConfirm(DialogImp dialogImp) {
				dialogImp.dismiss();
				if (confirmListener != null) {
					confirmListener.onConfirm();
				}
			}
		};
		DialogImp.DialogBuilder builder = new DialogImp.DialogBuilder();
		builder.setTitle(activity.getString(R.string.lazada_setting_dialog_title));
		builder.setContent(activity.getString(R.string.lazada_setting_dialog_content));
		builder.setCancel(activity.getResources().getString(R.string.lazada_setting_dialog_quit), impListener);
		builder.setConfirm(activity.getResources().getString(R.string.lazada_me_save), impListener);
		// Writes on every toggle rather than when the dialog closes, so the choice is kept even if
		// the user then quits. Unticking writes false and brings the dialog back next time.
		builder.setCheckBox(activity.getString(R.string.lazada_setting_dialog_not_remind), new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				String userId = AppRuntimeUtils.getAccount().getUserId();
				EnvPreferences headerPreferences = EnvPreferences.getInstance(userId);
				headerPreferences.putBoolean(remindKey, isChecked);
			}
		});
		DialogImp dialog = builder.create(activity);
		dialog.show();
		return true;
	}

	/**
	 * Same flow as showQuitConfirmDialog, with three differences: any empty text argument falls
	 * back to that dialog's string, the left button only dismisses without finishing the activity,
	 * and the checkbox gets a circular background.
	 */
	public static boolean showCustomConfirmDialog(final Activity activity, final String remindKey, final OnConfirmListener confirmListener,
												  String title, String content, String checkboxContet, String rightBtnText, String leftBtnText) {
		String userId = AppRuntimeUtils.getAccount().getUserId();
		boolean doNotRemind = EnvPreferences.getInstance(userId).getBoolean(remindKey, false);
		if (doNotRemind) {
			return false;
		}
		DialogImp.DialogImpListener impListener = new DialogImp.DialogImpListener() {
			@Override
			public void onCancel(DialogImp dialogImp) {
				dialogImp.dismiss();
			}

			@Override
			public void onConfirm(DialogImp dialogImp) {
				dialogImp.dismiss();
				if (confirmListener != null) {
					confirmListener.onConfirm();
				}
			}
		};
		DialogImp.DialogBuilder builder = new DialogImp.DialogBuilder();
		builder.setTitle(TextUtils.isEmpty(title) ? activity.getString(R.string.lazada_setting_dialog_title) : title);
		builder.setContent(TextUtils.isEmpty(content) ? activity.getString(R.string.lazada_setting_dialog_content) : content);
		builder.setCancel(TextUtils.isEmpty(leftBtnText) ? activity.getResources().getString(R.string.lazada_setting_dialog_quit) : leftBtnText, impListener);
		builder.setConfirm(TextUtils.isEmpty(rightBtnText) ? activity.getResources().getString(R.string.lazada_me_save) : rightBtnText, impListener);
		builder.setCheckBox(TextUtils.isEmpty(checkboxContet) ? activity.getString(R.string.lazada_setting_dialog_not_remind) : checkboxContet, new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				EnvPreferences headerPreferences = EnvPreferences.getInstance(AppRuntimeUtils.getAccount().getUserId());
				headerPreferences.putBoolean(remindKey, isChecked);
			}
		});
		DialogImp dialog = builder.create(activity);
		dialog.setCheckBoxBackground(R.drawable.selector_check_box_circle);
		dialog.show();
		return true;
	}

	/**
	 * Called after the confirm button has dismissed its dialog.
	 */
	public interface OnConfirmListener {
		void onConfirm();
	}

	/**
	 * Used only by showConfirmWithWebDialog, after its close icon dismisses the dialog.
	 */
	public interface OnCancelListener {
		void onCancel();
	}
}
