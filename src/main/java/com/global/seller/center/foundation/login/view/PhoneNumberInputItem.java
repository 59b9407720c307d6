/*
 * A phone number field with an optional country code prefix and an error line filled by a
 * LoginHelper check. When the number field loses focus, its text is checked under the name
 * "phone", and the result shows or hides the error line. Text edits notify every listener added
 * through setOnChangeListener. isValid reads the entered length together with the error line.
 */
package com.global.seller.center.foundation.login.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import seller.center.common.base.login.resource.ResourceIds;

import com.global.seller.center.foundation.login.IInputItem;
import com.global.seller.center.foundation.login.InputCheckListener;
import com.global.seller.center.foundation.login.LoginHelper;
import com.global.seller.center.foundation.login.OnChangeListener;
import com.global.seller.center.foundation.login.register.RegisterLayoutEntity;

public class PhoneNumberInputItem extends FrameLayout implements IInputItem {
    private EditText mEditText;

    private TextView mCountryCode;

    private View mSeparatorLine;

    private TextView mErrorTv;

    private RegisterLayoutEntity mEntity;

    /**
     * Null until setOnChangeListener is called; until then a check result only updates the error
     * line.
     */
    private OnChangeListener mOnChangeListener;

    public PhoneNumberInputItem(Context context, RegisterLayoutEntity entity) {
        super(context);
        mEntity = entity;
        init();
    }

    private void init() {
        inflate(getContext(), ResourceIds.ResourceViewIds.phone_number_input_item_layout, this);
        mCountryCode = (TextView) findViewById(ResourceIds.ResourceLayoutIds.country_code);
        mSeparatorLine = findViewById(ResourceIds.ResourceLayoutIds.country_code_line);
        mEditText = (EditText) findViewById(ResourceIds.ResourceLayoutIds.et_mobile_number);
        mErrorTv = findViewById(ResourceIds.ResourceLayoutIds.phone_number_error);
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // The check result updates the error view, and the last change listener set is
                    // told so the form can recompute validity.
                    LoginHelper.checkRegistrationField("phone", mEditText.getText().toString(), null, null, new InputCheckListener() {
                        @Override
                        public void onFailed(String message) {
                            // An empty message hides the error, which is how a passing check
                            // clears an earlier failure.
                            if (TextUtils.isEmpty(message)) {
                                mErrorTv.setVisibility(View.GONE);
                            } else {
                                mErrorTv.setVisibility(View.VISIBLE);
                            }
                            mErrorTv.setText(message);
                            if (mOnChangeListener != null) {
                                mOnChangeListener.onChanged();
                            }
                        }
                    });
                }
            }
        });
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
        // Unlike the other inputs, the error conditions apply even when the field is not required.
        // Example: require false, empty text and no error gives true; any shown or non-empty error
        // gives false.
        return (!mEntity.require || mEditText.getText().length() > 0) && mErrorTv.getVisibility() != View.VISIBLE && mErrorTv.getText().length() == 0;
    }


    public void setCountryCode(String countryCode) {
        // The code text and separator are made visible here; for "65" the text reads "+ 65".
        mCountryCode.setText("+ " + countryCode);
        mCountryCode.setVisibility(View.VISIBLE);
        mSeparatorLine.setVisibility(View.VISIBLE);
    }

    public void setEditTextHint(String hint) {
        mEditText.setHint(hint);
    }

    public void setInputType(int inputType) {
        mEditText.setInputType(inputType);
    }

    /**
     * Each call adds another TextWatcher and all of them keep firing. The last listener set is
     * also told of each check result.
     */
    public void setOnChangeListener(OnChangeListener listener) {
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
                listener.onChanged();
            }
        });
    }
}
