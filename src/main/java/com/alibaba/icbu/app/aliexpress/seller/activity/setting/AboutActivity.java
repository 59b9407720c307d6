package com.alibaba.icbu.app.aliexpress.seller.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.activity.BaseActivity;
import com.alibaba.icbu.app.aliexpress.seller.util.AppInfo;

import java.util.Calendar;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

	private TextView copyrightView;
	private TextView backButton;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.license) {
			Intent license = new Intent(this, TermsActivity.class);
			String url = "http://legal.example/terms.htm";
			license.putExtra("url", url);
			startActivity(license);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		this.createPage("about");

		backButton = (TextView) findViewById(R.id.back);
		backButton.setOnClickListener(this.helper);
		copyrightView = (TextView) findViewById(R.id.copyright);

		String copyright = getString(R.string.app_copyright);
		// app_copyright is a format string with one integer slot, filled with the year from the
		// device calendar, so the line follows the device clock.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		copyrightView.setText(String.format(copyright, year));

		TextView version = (TextView) findViewById(R.id.version_text);
		// The version text is built in two steps: the label and version name first, then " build "
		// and the build id appended to the same view.
		String ver = getString(R.string.app_version) + " " + AppInfo.getInstance(this).getVersionName();
		version.setText(ver);

		String buildId = " build " + getString(R.string.app_build_id);
		version.append(buildId);

		TextView license = (TextView) findViewById(R.id.license);
		SpannableString content = new SpannableString(getString(R.string.app_license));
		// The underline only marks the text as a link. Taps are handled by the view's
		// OnClickListener, which is this activity's onClick.
		content.setSpan(new UnderlineSpan(), 0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		license.setText(content);
		license.setOnClickListener(this);
	}
}
