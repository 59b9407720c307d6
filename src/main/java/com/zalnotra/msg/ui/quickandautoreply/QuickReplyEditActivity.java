/*
 * Shows a screen for writing or editing one quick-reply text and hands the result back to the
 * screen that started it. onCreate reads the id and value extras first, then looks up views, then
 * adds status-bar padding and listeners, since each later step uses fields set by an earlier one.
 * While the screen is open, a layout listener pads the bottom by the keyboard height and a text
 * watcher keeps a length counter current. Save returns the text and the unchanged id with
 * RESULT_OK. Back, or saving empty text, finishes without setting a result.
 */
package com.zalnotra.msg.ui.quickandautoreply;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import message.ui.kit.base.R;

import com.zalnotra.msg.ui.bases.AbsBaseActivity;

public class QuickReplyEditActivity extends AbsBaseActivity {
    private TextView titleView;
    private View rootView;
    private View containerView;
    private EditText inputEdit;
    private TextView numberCounter;
    private TextView bottomPaddingView;
    private TextView saveButton;
    /**
     * Id of the reply being edited. It is null when the caller passed no id, and it is passed back
     * unchanged on save.
     */
    private String keyId;
    /**
     * Text passed in by the caller. When it is non-empty it fills the input and the edit title is
     * chosen; otherwise the add title is shown.
     */
    private String initialValue;
    private LinearLayout backButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImmersiveMode();
        setContentView(R.layout.chatting_activity_quickreply_edit);
        // Must run before initViews, which reads initialValue to choose the title and prefill the
        // input.
        readIntentExtras();
        initViews();
        int statusBarHeight= getStatusBarHeight();
        // When the height is zero or below, the root keeps its layout padding. Otherwise the top
        // padding equals the status bar height, and the other sides are set to zero.
        if (statusBarHeight>0){
            rootView.setPadding(0,statusBarHeight,0,0);
        }
        listenKeyboardLayout();
        bindListeners();
    }

    /**
     * read extras from intent
     */
    private void readIntentExtras() {
        keyId = getIntent().getStringExtra(QuickReplySettingActivity.EXTRA_KEY_ID);
        initialValue = getIntent().getStringExtra(QuickReplySettingActivity.EXTRA_KEY_VALUE);
    }

    /**
     * keep the content above the soft keyboard
     */
    private void listenKeyboardLayout() {
        // Runs on every layout pass of the view tree, so the padding follows the keyboard as it
        // opens and closes.
        inputEdit.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // 获取屏幕的高度
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                // 输入法的高度
                int keyboardHeight = screenHeight - rect.bottom;
                bottomPaddingView.setPadding(0, 0, 0, keyboardHeight);

            }
        });

    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String contentStr=inputEdit.getText().toString();
                // Empty text closes without setResult, so the caller gets RESULT_CANCELED and
                // saves nothing.
                if (TextUtils.isEmpty(contentStr)){
                    finish();
                } else {
                    Intent saveIntent=new Intent();
                    saveIntent.putExtra(QuickReplySettingActivity.EXTRA_KEY_VALUE,inputEdit.getText().toString());
                    // The id goes back as received, which lets the caller tell an edit (id
                    // present) from a new entry (id null).
                    saveIntent.putExtra(QuickReplySettingActivity.EXTRA_KEY_ID,keyId);
                    setResult(RESULT_OK,saveIntent);
                    finish();
                }
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length over 2000, so 5 characters display as
                // 5/2000.
                int currentCount = s.length();
                numberCounter.setText(currentCount + "/2000");
            }
        });
    }

    /**
     * init views and data
     */
    private void initViews() {
        titleView=(TextView) findViewById(R.id.edit_dialog_title);
        rootView=findViewById(R.id.edit_root);
        containerView=findViewById(R.id.edit_container);
        inputEdit=(EditText)findViewById(R.id.edit_input);
        numberCounter = (TextView) findViewById(R.id.edit_number);
        if (!TextUtils.isEmpty(initialValue)){
            inputEdit.setText(initialValue);
            // The counter is set by hand here because the text watcher is only added later in
            // bindListeners, so it does not fire for this prefill.
            numberCounter.setText(initialValue.length() + "/2000");
            titleView.setText(getResources().getString(R.string.global_im_quick_reply_setting_title_edit));
        }else {
            titleView.setText(getResources().getString(R.string.global_im_quick_reply_setting_title_add));
        }
        bottomPaddingView = (TextView) findViewById(R.id.edit_number);
        saveButton=(TextView)findViewById(R.id.edit_save);
        backButton = (LinearLayout)findViewById(R.id.edit_back);
        // Slides the container in on open, since the caller turns off the activity transition with
        // overridePendingTransition(0,0).
        Animation animation= AnimationUtils.loadAnimation(this,R.anim.bottom_select_item_view_in);
        containerView.startAnimation(animation);
    }
}
