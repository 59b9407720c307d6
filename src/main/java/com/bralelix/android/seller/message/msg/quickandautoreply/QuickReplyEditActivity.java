/*
 * Lets the user write or change one quick-reply text and hands it back to the screen that started
 * it. onCreate reads the reply id and current text from the intent, then binds and fills the
 * views. It then adds a layout listener that pads the footer by the hidden height, and wires the
 * back, save and typing handlers. On save, a non-empty text is returned with the same id under
 * RESULT_OK; an empty text just closes the screen, so the caller gets no result data.
 */
package com.bralelix.android.seller.message.msg.quickandautoreply;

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

import com.bralelix.android.seller.message.msg.bases.AbsBaseActivity;

import app.res.AttrResources;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;
import app.res.ResourceIdsSecondary;

public class QuickReplyEditActivity extends AbsBaseActivity {

    public View rootLayout;

    public EditText contentEditText;

    public TextView counterText;

    public TextView footerView;

    public LinearLayout backLayout;

    public TextView titleText;

    public View animatedView;

    public TextView saveButton;

    /**
     * Id of the reply being edited; it is null when the screen was started without it, which the
     * caller treats as adding a new reply.
     */
    public String replyKeyId;

    public String initialValue;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImmersiveMode();
        setContentView(ResourceIdsPrimary.quickReplyEditLayout);
        // Must run before initViews, which reads initialValue to choose the title and prefill the
        // text.
        readIntentExtras();
        initViews();
        // Top padding equal to the status bar height keeps content below it; a value of 0 or less
        // leaves the layout unpadded.
        int statusBarHeight = getStatusBarHeight();
        if (statusBarHeight > 0) {
            rootLayout.setPadding(0, statusBarHeight, 0, 0);
        }
        // Both calls use fields assigned in initViews, so they have to follow it.
        listenKeyboardLayout();
        bindListeners();
    }

    public final void readIntentExtras() {
        replyKeyId = getIntent().getStringExtra("req_setting_key_id");
        initialValue = getIntent().getStringExtra("req_setting_key_value");
    }

    public final void listenKeyboardLayout() {
        contentEditText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                Rect r = new Rect();
                // Pad the footer by the height hidden below the visible display frame (e.g. the soft keyboard).
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // For example, a root height of 2000 px and a frame bottom of 1200 px with the
                // keyboard open gives 800 px of padding, which drops back to 0 once the frame
                // reaches the bottom again.
                int heightDiff = getWindow().getDecorView().getRootView().getHeight() - (r.bottom);
                footerView.setPadding(0, 0, 0, heightDiff);
            }
        });
    }

    public final void bindListeners() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty text leaves without calling setResult, so the caller sees a cancel and
                // nothing is saved.
                if (TextUtils.isEmpty(contentEditText.getText().toString())) {
                    finish();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("req_setting_key_value", contentEditText.getText().toString());
                // The id goes back unchanged (null for a new reply) so the caller can decide
                // between replacing a row and appending one.
                intent.putExtra("req_setting_key_id", replyKeyId);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int currentLength = s.length();
                // Only shows the length against 2000, e.g. 15 characters gives "15/2000"; nothing
                // here stops typing past it.
                counterText.setText(currentLength + "/2000");
            }
        });
    }

    public final void initViews() {
        titleText = (TextView) findViewById(ResourceIds.quickReplyEditTitle);
        rootLayout = findViewById(ResourceIds.quickReplyEditRoot);
        animatedView = findViewById(ResourceIds.quickReplyEditContainer);
        contentEditText = (EditText) findViewById(ResourceIds.quickReplyEditContent);
        counterText = (TextView) findViewById(ResourceIds.quickReplyEditCounter);

        // A non-empty starting text means editing: it is prefilled with the edit title, otherwise
        // the add title is shown and the counter keeps its layout text.
        if (!TextUtils.isEmpty(initialValue)) {
            contentEditText.setText(initialValue);
            counterText.setText(initialValue.length() + "/2000");
            titleText.setText(getResources().getString(ResourceIdsSecondary.stringEditTitle));
        } else {
            titleText.setText(getResources().getString(ResourceIdsSecondary.stringAddTitle));
        }

        footerView = (TextView) findViewById(ResourceIds.quickReplyEditCounter);
        saveButton = (TextView) findViewById(ResourceIds.quickReplyEditSave);
        backLayout = (LinearLayout) findViewById(ResourceIds.quickReplyEditBack);
        Animation rightIn = AnimationUtils.loadAnimation(this, AttrResources.enterAnimation);
        // Slides the container in with the enter animation every time the views are set up.
        animatedView.startAnimation(rightIn);
    }
}
