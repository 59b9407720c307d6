/*
 * A single registration text field with an inline error line and, for passwords, a show/hide
 * toggle and three strength tips. When the email or shopName field loses focus, its text goes to
 * LoginHelper.checkRegistrationField. The result of that check fills the error line and notifies
 * the change listener. For passwords, each text change recolours the tips through changeTipsStatus
 * and records whether all three rules pass. isValid combines that flag with the text length and
 * the error line's state.
 */
package com.global.seller.center.foundation.login.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import seller.center.common.base.login.resource.ResourceIds;

import com.global.seller.center.foundation.login.IInputItem;
import com.global.seller.center.foundation.login.InputCheckListener;
import com.global.seller.center.foundation.login.LoginHelper;
import com.global.seller.center.foundation.login.OnChangeListener;
import com.global.seller.center.foundation.login.register.RegisterLayoutEntity;

import java.util.regex.Pattern;

public class InputItem extends FrameLayout implements IInputItem {
    private EditText mEditText;
    private TextView mErrorTv;
    private View mInputTips;
    private RegisterLayoutEntity mEntity;
    private ImageView mPasswordEye;
    /**
     * True while the password is shown as plain text; each eye tap flips it.
     */
    private boolean mEyeOpen;
    private boolean mIsPassword;
    private TextView mTipTv1;
    private TextView mTipTv2;
    private TextView mTipTv3;
    /**
     * Starts true so non-password fields pass this part of isValid; setIsPassword(true) sets it
     * false until all three tips match.
     */
    private boolean mIsPasswordMatcher = true;
    /**
     * Created only by setIsPassword(true); while any of the three is null, changeTipsStatus
     * changes nothing.
     */
    private Pattern mPattern8Char;
    private Pattern mPattern1Number;
    private Pattern mPattern1SpecialChar;
    private OnChangeListener mOnChangeListener;

    public InputItem(Context context, RegisterLayoutEntity entity) {
        super(context);
        mEntity = entity;
        init();
    }

    private void init() {
        inflate(getContext(), ResourceIds.ResourceViewIds.common_input_item_layout, this);
        mEditText = (EditText) findViewById(ResourceIds.ResourceLayoutIds.edit_text);
        mErrorTv = (TextView) findViewById(ResourceIds.ResourceLayoutIds.error_info);
        mInputTips = findViewById(ResourceIds.ResourceLayoutIds.input_tips);
        mPasswordEye = findViewById(ResourceIds.ResourceLayoutIds.edit_eye);
        mTipTv1 = (TextView) findViewById(ResourceIds.ResourceLayoutIds.tv_tips_1);
        mTipTv2 = (TextView) findViewById(ResourceIds.ResourceLayoutIds.tv_tips_2);
        mTipTv3 = (TextView) findViewById(ResourceIds.ResourceLayoutIds.tv_tips_3);
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only email and shopName are checked on focus loss; other fields, passwords
                // included, are not checked here.
                if (!hasFocus && ("email".equals(mEntity.name) || "shopName".equals(mEntity.name))) {
                    LoginHelper.checkRegistrationField(mEntity.name, mEditText.getText().toString(), null, null, new InputCheckListener() {
                        @Override
                        public void onFailed(String message) {
                            // An empty message hides the error line, so a passing check clears an
                            // earlier error; a non-empty one shows it.
                            if (TextUtils.isEmpty(message)) {
                                mErrorTv.setVisibility(View.GONE);
                            } else {
                                mErrorTv.setVisibility(View.VISIBLE);
                            }
                            mErrorTv.setText(message);
                            // Notifying lets the form recompute validity from the new error state.
                            if (mOnChangeListener != null) {
                                mOnChangeListener.onChanged();
                            }
                        }
                    });
                }
                // For a password, the tips panel is visible only while the field has focus.
                if (mIsPassword) {
                    mInputTips.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                }
            }
        });
        mPasswordEye.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePasswordEye();
            }
        });
    }

    private void updatePasswordEye() {
        mEyeOpen = !mEyeOpen;
        // The icon shows the opposite action: eye_close while the text is visible, eye_open while
        // masked.
        mPasswordEye.setImageResource(mEyeOpen ? ResourceIds.ResourceDrawableIds.login_eye_close : ResourceIds.ResourceDrawableIds.login_eye_open);
        if (mEyeOpen) {
            mEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor back at the end after the transformation swap; skipped when the text is
        // empty.
        if (mEditText.length() > 0) {
            mEditText.setSelection(mEditText.length());
        }
    }

    /**
     * Each pattern is searched with find, so it may match anywhere in the text. Example:
     * "abcdefg1" has eight characters and a digit but nothing in the special ranges. Two tips turn
     * to the match colour, matchers ends at 2, and mIsPasswordMatcher becomes false.
     */
    public void changeTipsStatus(String content) {
        int matchers = 0;
        if (mPattern8Char != null && mPattern1Number != null && mPattern1SpecialChar != null) {
            if (mPattern8Char.matcher(content).find()) {
                mTipTv1.setTextColor(ContextCompat.getColor(mTipTv1.getContext(), ResourceIds.ResourceColorIds.password_tip_matcher));
                matchers++;
            } else {
                mTipTv1.setTextColor(ContextCompat.getColor(mTipTv1.getContext(), ResourceIds.ResourceColorIds.password_tip));
            }

            if (mPattern1Number.matcher(content).find()) {
                mTipTv2.setTextColor(ContextCompat.getColor(mTipTv2.getContext(), ResourceIds.ResourceColorIds.password_tip_matcher));
                matchers++;
            } else {
                mTipTv2.setTextColor(ContextCompat.getColor(mTipTv2.getContext(), ResourceIds.ResourceColorIds.password_tip));
            }

            if (mPattern1SpecialChar.matcher(content).find()) {
                mTipTv3.setTextColor(ContextCompat.getColor(mTipTv3.getContext(), ResourceIds.ResourceColorIds.password_tip_matcher));
                matchers++;
            } else {
                mTipTv3.setTextColor(ContextCompat.getColor(mTipTv3.getContext(), ResourceIds.ResourceColorIds.password_tip));
            }
            mIsPasswordMatcher = matchers == 3;
        }

    }


    @Override
    public RegisterLayoutEntity getEntity() {
        return mEntity;
    }

    @Override
    public String getStringContent() {
        return mEditText.getText().toString();
    }

    @Override
    public boolean getBooleanContent() {
        return false;
    }

    @Override
    public void setStringContent(String text) {
        mEditText.setText(text);
    }

    @Override
    public boolean isValid() {
        // A field that is not required always passes. A required one needs non-empty text, a
        // hidden and empty error line and, for passwords, all three tips matched. For example, a
        // visible error from the focus check keeps it false until a later check clears it.
        return !mEntity.require || (mEntity.require && mEditText.getText().length() > 0 && mErrorTv.getVisibility() != View.VISIBLE && mErrorTv.getText().length() == 0 && mIsPasswordMatcher);
    }

    public void setEditTextHint(String hint) {
        mEditText.setHint(hint);
    }

    public void setInputType(int inputType) {
        mEditText.setInputType(inputType);
    }

    public void setIsPassword(boolean isPassword) {
        this.mIsPassword = isPassword;
        mPasswordEye.setVisibility(mIsPassword ? View.VISIBLE : View.GONE);
        if (isPassword) {
            mIsPasswordMatcher = false;
            // The patterns are: eight or more characters in a row, at least one digit, and at
            // least one character in the listed hex ranges.
            mPattern8Char = Pattern.compile(".{8,}");
            mPattern1Number = Pattern.compile("[0-9]+");
            mPattern1SpecialChar = Pattern.compile("[\\x21-\\x2f\\x3a-\\x40\\x5b-\\x60\\x7b-\\x7f]+");
        }
    }

    public void setOnChangeListener(OnChangeListener listener) {
        // Stored for the focus-check callback; each call also adds another TextWatcher, and
        // earlier watchers keep firing.
        mOnChangeListener = listener;

        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Tips are updated before onChanged, so a listener calling isValid sees the new
                // matcher flag.
                if (mIsPassword) {
                    changeTipsStatus(mEditText.getText().toString());
                }
                listener.onChanged();
            }
        });
    }
}
