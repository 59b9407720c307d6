/*
 * Edits a reply text up to 2000 characters and returns it to the caller. The starting text and the
 * title come from intent extras. A watcher updates a count label and warns at the limit. Both the
 * back key and the title bar back action save and close, and a result is set only when the text
 * differs from the original.
 */
package com.sc.lazada.me.im.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.module.me.core.R;
import com.global.seller.center.middleware.kit.utils.AppRuntimeUtils;
import app.platform.base.common.kit.ui.toast.ToastUtil2;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.taobao.qui.component.titlebar.CoTitleBar;

public class ChangeReplyActivity extends AbsBaseActivity implements View.OnClickListener {

    private EditText editText;

    private TextView countView;

    private String originalText;

    /**
     * This is only a soft limit: typing past it is not blocked, the counter turns red, and the
     * text is cut down when saving.
     */
    private static final int MAX_LENGTH = 2000;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_change_message);
        getWindow().setBackgroundDrawable(null);
        initStatusBar();
        CoTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setBackActionListener(this);
        editText = findViewById(R.id.et_content);
        countView = findViewById(R.id.txt_count);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                int count = s.length();
                countView.setText(count + "/" + MAX_LENGTH);
                // The counter turns red once the length reaches the limit, for example 2000/2000,
                // and is grey below it.
                int color = count >= MAX_LENGTH ? ChangeReplyActivity.this.getResources().getColor(R.color.qn_ff0000) : ChangeReplyActivity.this.getResources().getColor(R.color.qn_8e969c);
                countView.setTextColor(color);
                // The toast appears on every edit made while at or above the limit, not just once.
                if (count >= MAX_LENGTH) {
                    ToastUtil2.showErrorToast(ChangeReplyActivity.this,ChangeReplyActivity.this.getString(R.string.lazada_me_contentlimited));
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        if (getIntent() != null) {
            // The same "setting_change" key carries the text both in and out, so a caller can feed
            // the result back unchanged.
            originalText = getIntent().getStringExtra("setting_change");
            titleBar.setTitle(getIntent().getStringExtra("im_params"));
        }
        editText.setText(originalText);
        editText.requestFocus();
        // The keyboard is shown after a 600 ms delay instead of at once, because a soft input
        // request made during onCreate usually has no effect before the window has focus.
        AppRuntimeUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        }, 600);
    }

    @Override
    public void onBackPressed() {
        saveAndFinish();
    }

    @Override
    public void onClick(View v) {
        saveAndFinish();
    }

    /**
     * Text longer than the limit is cut to its first 2000 characters before comparing and
     * returning.
     */
    private void saveAndFinish() {
        boolean changed;
        String content = editText.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            if (content.length() > MAX_LENGTH) {
                content = content.substring(0, MAX_LENGTH);
            }
            // The comparison uses the trimmed text, but the result keeps the untrimmed text. For
            // example, original "hi" and edited "hi  " counts as unchanged, so no result is set.
            changed = !content.trim().equals(originalText);
        } else {
            // Clearing the field counts as a change only if there was original text, and the
            // result then carries an empty string.
            changed = !TextUtils.isEmpty(originalText);
        }

        // If nothing changed, no result is set, so the caller gets the default canceled result.
        if (changed) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("setting_change", content);
            setResult(Activity.RESULT_OK, resultIntent);
        }
        finish();
    }
}
