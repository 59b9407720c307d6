/*
 * Builds a bottom-sheet dialog whose height is fixed at 0.765 of the screen height, with a
 * container for caller views and a close button. The constructor inflates the frame, sizes the
 * dialog window, pins the sheet's peek height to the same value and sets the host activity's
 * window alpha to 0.765. Every dismiss listener is wrapped so that dismissal first restores the
 * activity window to alpha 1, then clears the activity reference, then calls the caller's
 * listener.
 */
package com.zalnotra.android.uikit;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalnotra.android.widgets.R;

import java.lang.ref.WeakReference;

/**
 * 底部弹框实现<br>
 * <p>
 * 配置{@link #setCallback}设定关闭按钮回调;配置{@link #addContentView}设定弹框内容
 * <p>
 * 使用 {@link #withOnDismissListener} 代替{@link #setOnDismissListener}
 */
public class LazBottomSheetDialog extends BottomSheetDialog implements DialogInterface.OnDismissListener,
		View.OnClickListener {

	private static final float DEFAULT_HEIGHT_RATIO = 0.765f;
	private final WeakReference<Activity> activityWeakReference;
	private final ViewGroup container;
	private Callback callback;

	public LazBottomSheetDialog(@NonNull Activity activity) {
		super(activity);
		activityWeakReference = new WeakReference<>(activity);

		Window window = activity.getWindow();
		DisplayMetrics dm = new DisplayMetrics();
		window.getWindowManager().getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams params = window.getAttributes();
		params.alpha = DEFAULT_HEIGHT_RATIO;
		window.setAttributes(params);

		// For a 2000-pixel-tall screen this gives 1530 pixels, used for the view, the window and
		// the peek height alike.
		int popHeight = (int) (DEFAULT_HEIGHT_RATIO * dm.heightPixels);
		View parentView = LayoutInflater.from(activity).inflate(R.layout.laz_bottom_dialog_container, null, false);
		parentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, popHeight));
		setContentView(parentView);
		setupWindow(popHeight);
		// Must follow setContentView, since only then is the frame placed inside the sheet view
		// that carries the BottomSheetBehavior looked up here.
		fixPeekHeight(popHeight, parentView);
		container = parentView.findViewById(R.id.container);
		parentView.findViewById(R.id.pop_close).setOnClickListener(this);

		// Registers this dialog through the override, so it ends up wrapped; on dismiss its
		// onDismiss then runs twice, which only clears the already cleared reference again.
		setOnDismissListener(this);
	}

	private void fixPeekHeight(int popHeight, View parentView) {
		BottomSheetBehavior<View> behavior = BottomSheetBehavior.from((View) parentView.getParent());
		parentView.measure(0, 0);
		// A peek height equal to the full height makes the sheet open completely rather than
		// stopping at a partly collapsed position.
		behavior.setPeekHeight(popHeight);
	}

	private void setupWindow(int popHeight) {
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = popHeight;
		wl.gravity = Gravity.BOTTOM;
		wl.windowAnimations = R.style.laz_BottomDialogAnimation;
		window.setAttributes(wl);
	}

	public static LazBottomSheetDialog create(Activity activity) {
		return new LazBottomSheetDialog(activity);
	}

	/**
	 * @param callback setting callback which callback when the close-button is clicked
	 */
	public LazBottomSheetDialog setCallback(Callback callback) {
		this.callback = callback;
		return this;
	}

	public LazBottomSheetDialog addContentView(View contentView) {
		container.addView(contentView);
		return this;
	}

	@Override
	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		super.setOnDismissListener(new InnerDismissListener(listener));
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (activityWeakReference != null) {
			activityWeakReference.clear();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.pop_close == id) {
			dismiss();
			if (callback != null) {
				callback.onCloseClick();
			}
		}
	}

	/**
	 * @param listener callback of the dismiss-listener which listening the dialog is dismiss
	 */
	public LazBottomSheetDialog withOnDismissListener(DialogInterface.OnDismissListener listener) {
		// Replaces the earlier listener, including this dialog's own registration, yet the wrapper
		// still calls this dialog's onDismiss, so the alpha restore and cleanup keep happening.
		setOnDismissListener(listener);
		return this;
	}

	/**
	 * @param callback setting callback which callback when the close-button is clicked
	 */
	public LazBottomSheetDialog withCallback(Callback callback) {
		return setCallback(callback);
	}

	/**
	 * @param contentView setting the content view which will display on this container
	 */
	public LazBottomSheetDialog withCustomContentView(View contentView) {
		return addContentView(contentView);
	}

	public class InnerDismissListener implements DialogInterface.OnDismissListener {

		private final DialogInterface.OnDismissListener onDismissListener;

		public InnerDismissListener(DialogInterface.OnDismissListener onDismissListener) {
			this.onDismissListener = onDismissListener;
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			// Read before the outer onDismiss runs, since that call clears the reference and get
			// would then return null.
			Activity activity = activityWeakReference.get();
			if (activity != null) {
				Window window = activity.getWindow();
				WindowManager.LayoutParams wl = window.getAttributes();
				wl.alpha = 1f;
				window.setAttributes(wl);
			}
			LazBottomSheetDialog.this.onDismiss(dialog);
			if (onDismissListener != null) {
				onDismissListener.onDismiss(dialog);
			}
		}
	}

	public interface Callback {

		void onCloseClick();

	}
}
