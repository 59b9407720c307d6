/*
 * Describes one settings entry as resource ids, text, icons, an enabled flag and an action
 * callback, created through the nested Builder. The Builder collects values, and build() passes
 * most of them to the private seven-argument constructor. It then copies title, icon and subtitle
 * straight into the public fields, because no constructor takes them. After building, getters and
 * setters read and change the private fields, while title, icon and subtitle are read or written
 * directly. Unset ints stay 0, references stay null and enabled stays false.
 */
package com.global.seller.center.middleware.ui.setting;

import android.graphics.drawable.Drawable;

public class SettingsMenu {

	private ISettingsAction action;
	private int titleRes;
	private int summaryRes;
	private String label;
	private String hint;
	public CharSequence title;
	public Drawable icon;
	public String subtitle;
	/**
	 * Kept apart from the public icon field: each has its own Builder setter, and neither falls
	 * back on the other when unset.
	 */
	private Drawable drawable;
	/**
	 * Defaults to false both here and in the Builder, so an entry is disabled unless
	 * setEnabled(true) is called.
	 */
	private boolean enabled = false;

	/**
	 * Callback that a settings entry carries; this class only stores it and never calls execute()
	 * itself.
	 */
	public interface ISettingsAction {
		void execute();
	}

	public ISettingsAction getAction() {
		return action;
	}

	public int getTitleRes() {
		return titleRes;
	}

	public int getSummaryRes() {
		return summaryRes;
	}

	public String getHint() {
		return hint;
	}

	public String getLabel() {
		return label;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setAction(ISettingsAction action) {
		this.action = action;
	}

	public void setTitleRes(int titleRes) {
		this.titleRes = titleRes;
	}

	public void setSummaryRes(int summaryRes) {
		this.summaryRes = summaryRes;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

	private SettingsMenu(int titleRes, int summaryRes, String label, ISettingsAction action, String hint) {
		this.titleRes = titleRes;
		this.summaryRes = summaryRes;
		this.label = label;
		this.action = action;
		this.hint = hint;
	}

	private SettingsMenu(int titleRes, int summaryRes, String label, ISettingsAction action, String hint, boolean enabled) {
		this.titleRes = titleRes;
		this.summaryRes = summaryRes;
		this.label = label;
		this.action = action;
		this.hint = hint;
		this.enabled = enabled;
	}

	private SettingsMenu(int titleRes, int summaryRes, String label, ISettingsAction action, String hint, boolean enabled, Drawable drawable) {
		this.titleRes = titleRes;
		this.summaryRes = summaryRes;
		this.label = label;
		this.action = action;
		this.hint = hint;
		this.enabled = enabled;
		this.drawable = drawable;
	}

	/**
	 * Each build() makes a new SettingsMenu from the current values, so one Builder can produce
	 * several entries, and later changes to the Builder do not reach menus already built.
	 */
	public static class Builder {
		private ISettingsAction action;
		private int titleRes;
		private int summaryRes;
		private String label;
		private String hint;
		private boolean enabled = false;
		private Drawable drawable;
		private CharSequence title;
		private Drawable icon;
		private String subtitle;

		public SettingsMenu build() {
			SettingsMenu menu = new SettingsMenu(titleRes, summaryRes, label, action, hint, enabled, drawable);
			// The constructor has no parameters for these three, so they are assigned after
			// construction.
			menu.title = this.title;
			menu.icon = this.icon;
			menu.subtitle = this.subtitle;
			return menu;
		}

		public Builder setAction(ISettingsAction action) {
			this.action = action;
			return this;
		}

		public Builder setSubtitle(String subtitle) {
			this.subtitle = subtitle;
			return this;
		}

		public Builder setTitleRes(int titleRes) {
			this.titleRes = titleRes;
			return this;
		}

		public Builder setSummaryRes(int summaryRes) {
			this.summaryRes = summaryRes;
			return this;
		}

		public Builder setEnabled(boolean enabled) {
			this.enabled = enabled;
			return this;
		}

		public Builder setDrawable(Drawable drawable) {
			this.drawable = drawable;
			return this;
		}

		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder setIcon(Drawable icon) {
			this.icon = icon;
			return this;
		}

		public Builder setHint(String hint) {
			this.hint = hint;
			return this;
		}

		public Builder setLabel(String label) {
			this.label = label;
			return this;
		}
	}

}
