/*
 * Builds a bottom-anchored popup with a close button and a container for a caller's view,
 * configured through the with methods and shown by show. Show measures the activity's screen
 * height, sizes the popup to heightRatio of it at full width, sets the activity window alpha and
 * dim flag, and anchors the popup to the bottom of the content view. Every dismiss listener is
 * wrapped in DismissListener, which restores full alpha, runs this popup's own onDismiss once, and
 * then the caller's listener. The callback learns whether the dismissal came from the close button
 * or any other way.
 */
package com.zalnotra.android.uikit;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.widgets.R;

import java.lang.ref.WeakReference;

/**
 * 一个在 android 中悬浮框实现，创建者需要配置弹框内容 {@link #withCustomContentView}<br>
 * <p>
 * 配置{@link #withHeightRatio}设定将要显示的高度， {@link #withCallback}设定关闭按钮回调
 * <p>
 * 创建后需要调用 {@link #show()}显示
 * <p>
 */
public class LazPopupWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

	private static final float DEFAULT_HEIGHT_RATIO = 0.765f;
	private static final float DEFAULT_ALPHA = 0.5f;
	private final WeakReference<Activity> activityWeakReference;
	private float alpha = DEFAULT_ALPHA;
	private float heightRatio = DEFAULT_HEIGHT_RATIO;
	private Callback callback;
	private boolean isOutSideClick = true;
	private final ViewGroup container;

	private LazPopupWindow(Activity activity) {
		super(activity);
		activityWeakReference = new WeakReference<>(activity);
		setAnimationStyle(R.style.laz_PopupWindowAnimation);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(null);
		View contentView = LayoutInflater.from(activity).inflate(R.layout.laz_pop_container, null, false);
		setContentView(contentView);
		container = contentView.findViewById(R.id.container);
		contentView.findViewById(R.id.pop_close).setOnClickListener(this);

		// Registering this popup goes through the wrapping override; DismissListener's instanceof
		// check then keeps onDismiss from running twice.
		this.setOnDismissListener(this);// Do not use {@link withDismissListener}
	}

	public static LazPopupWindow create(@NonNull Activity activity) {
		return new LazPopupWindow(activity);
	}

	private LazPopupWindow setAlpha(float alpha) {
		this.alpha = alpha;
		return this;
	}

	private LazPopupWindow setHeightRatio(float heightRatio) {
		this.heightRatio = heightRatio;
		return this;
	}

	private LazPopupWindow setCallback(Callback callback) {
		this.callback = callback;
		return this;
	}

	private LazPopupWindow addContentView(View contentView) {
		container.addView(contentView);
		return this;
	}

	@Override
	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		super.setOnDismissListener(new DismissListener(listener));
	}

	public void show() {
		Activity activity = activityWeakReference.get();
		// Also returns silently after any earlier dismissal, because onDismiss clears this
		// reference.
		if (activity == null) {
			return;
		}
		Window window = activity.getWindow();
		DisplayMetrics dm = new DisplayMetrics();
		window.getWindowManager().getDefaultDisplay().getMetrics(dm);
		setWindowAlpha(activity, alpha);
		// With the default ratio on a 2400-pixel-tall screen the height is 1836 pixels.
		setHeight((int) (heightRatio * dm.heightPixels));
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		showAtLocation((View) window.findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 窗口下面内容的透明度，1.0 为完全不透明，默认为 0.5
	 *
	 * @param alpha 透明度
	 */
	public LazPopupWindow withBackgroundAlpha(float alpha) {
		return setAlpha(alpha);
	}

	/**
	 * 弹框高度占整个屏幕的比例，默认 0.765
	 *
	 * @param heightRatio 比例
	 */
	public LazPopupWindow withHeightRatio(float heightRatio) {
		return setHeightRatio(heightRatio);
	}

	/**
	 * 关闭事件和点击外围关闭的回调
	 *
	 * @param callback 回调
	 */
	public LazPopupWindow withCallback(@Nullable Callback callback) {
		return setCallback(callback);
	}

	/**
	 * 弹出框的内容视图
	 *
	 * @param contentView 需要展示的视图
	 */
	public LazPopupWindow withCustomContentView(View contentView) {
		return addContentView(contentView);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.pop_close == id) {
			// Set before dismiss so that onDismiss reports false to the callback; any other way of
			// dismissing leaves it true.
			isOutSideClick = false;
			if (callback != null) {
				callback.onCloseClick();
			}
			dismiss();
		}
	}

	@Override
	public void onDismiss() {
		if (activityWeakReference != null) {
			activityWeakReference.clear();
		}

		if (callback != null) {
			callback.onDismiss(isOutSideClick);
		}
	}

	private void setWindowAlpha(Activity activity, float alpha) {
		Window window = activity.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.alpha = alpha;
		// Exact comparison: only alpha 1 drops the dim flag, so withBackgroundAlpha(0.99f) still
		// adds it.
		if (alpha == 1f) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		window.setAttributes(wl);
	}

	public LazPopupWindow withDismissListener(@Nullable PopupWindow.OnDismissListener listener) {
		// Replacing the listener keeps the wrapper, so the alpha restore and the popup's own
		// onDismiss still run before the caller's listener.
		setOnDismissListener(listener);
		return this;
	}

	public interface Callback {

		void onDismiss(boolean isOutSideClick);

		void onCloseClick();
	}

	/**
	 * No-op implementation so callers can override just the method they need.
	 */
	public static class SimpleCallback implements Callback {

		@Override
		public void onDismiss(boolean isOutSideClick) {
		}

		@Override
		public void onCloseClick() {
		}
	}

	public class DismissListener implements PopupWindow.OnDismissListener {

		private final PopupWindow.OnDismissListener onDismissListener;

		public DismissListener(PopupWindow.OnDismissListener onDismissListener) {
			this.onDismissListener = onDismissListener;
		}

		@Override
		public void onDismiss() {
			Activity activity = activityWeakReference.get();
			if (activity != null) {
				// Restores the activity window before any callback sees the dismissal.
				setWindowAlpha(activity, 1f);
			}
			// Skipped when the wrapped listener is this popup, whose onDismiss will run just below
			// anyway.
			if (!(onDismissListener instanceof LazPopupWindow)) {
				LazPopupWindow.this.onDismiss();
			}
			if (onDismissListener != null) {
				onDismissListener.onDismiss();
			}
		}
	}

}
