/*
 * Shows the registration form's seller-type field: a tappable row that opens a two-choice dialog
 * and holds the chosen value, "1" for personal or "0" for business. On construction it reads the
 * entity's options once. From them it takes the preselected value and, for each of the two types,
 * the param of a leading "agreement" action. Picking an entry in the dialog writes the shared
 * mSellerType on the outer view, refreshes the row text, tells the change listener and posts that
 * type's agreement param as JSON on the event bus. The form reads the result through
 * getStringContent and isValid.
 */
package com.global.seller.center.foundation.login.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import lib.app.base.common.login.res.ResourceIds;
import app.util3.DisplayUtils;
import eventbus.EventBusManager;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.foundation.login.IInputItem;
import com.global.seller.center.foundation.login.OnChangeListener;
import com.global.seller.center.foundation.login.register.RegisterLayoutEntity;
import com.global.seller.center.middleware.core.event.LocalMessage;

public class SellerTypeSelectView extends FrameLayout implements IInputItem {

    public static final String SELLER_TYPE_PERSONAL = "1";
    public static final String SELLER_TYPE_BUSINESS = "0";

    private RegisterLayoutEntity mEntity;
    private TextView mErrorTv;
    private TextView mSellerTypeTv;
    private OnChangeListener mOnChangeListener;
    /**
     * Null until an option arrives preselected or the user picks one; isValid treats null or empty
     * as not filled in.
     */
    private String mSellerType;
    /**
     * Filled only from the first action of the "1" option when its target is "agreement"; it stays
     * null otherwise, and then a personal pick posts no event.
     */
    private RegisterLayoutEntity.Option.Action.Param mPersonalParams;
    private RegisterLayoutEntity.Option.Action.Param mBusinessParams;

    public SellerTypeSelectView(Context context, RegisterLayoutEntity entity) {
        super(context);
        mEntity = entity;
        init();
    }

    private void init(){
        FrameLayout.inflate(getContext(), ResourceIds.ResourceViewIds.onboarding_seller_type_layout,this);
        mSellerTypeTv = findViewById(ResourceIds.ResourceLayoutIds.seller_type);
        mErrorTv = findViewById(ResourceIds.ResourceLayoutIds.error_info);

        // Each tap builds a new dialog, so its selection marks are read again from mSellerType
        // every time it opens.
        findViewById(ResourceIds.ResourceLayoutIds.container).setOnClickListener((v) -> {
            new SellerTypeDialog(getContext()).show();
        });

        // With no options the field starts blank and setSellerTypeText is never called, leaving
        // the layout's default text in place.
        if (mEntity.options != null && mEntity.options.length > 0) {
            for (RegisterLayoutEntity.Option option : mEntity.options) {
                // If several options are marked selected, the last one in array order wins.
                if (option.selected) {
                    mSellerType = option.value;
                }
                if (SELLER_TYPE_PERSONAL.equals(option.value)) {
                    RegisterLayoutEntity.Option.Action[] array = option.action;
                    if (array != null && array.length > 0) {
                        // Only the first action is checked; later actions on the same option are
                        // ignored.
                        RegisterLayoutEntity.Option.Action action = array[0];
                        if ("agreement".equals(action.target)) {
                            RegisterLayoutEntity.Option.Action.Param param = action.param;
                            if (param != null) {
                                mPersonalParams = param;
                            }
                        }
                    }

                }
                if (SELLER_TYPE_BUSINESS.equals(option.value)) {
                    RegisterLayoutEntity.Option.Action[] array = option.action;
                    if (array != null && array.length > 0) {
                        RegisterLayoutEntity.Option.Action action = array[0];
                        if ("agreement".equals(action.target)) {
                            RegisterLayoutEntity.Option.Action.Param param = action.param;
                            if (param != null) {
                                mBusinessParams = param;
                            }
                        }
                    }
                }
            }
            setSellerTypeText(mSellerType);
        }
    }

    /**
     * Values other than "1" and "0", including null, leave both text and colour untouched, so
     * whatever the layout shows stays.
     */
    private void setSellerTypeText(String sellerType){
        if(SELLER_TYPE_PERSONAL.equals(sellerType)){
            mSellerTypeTv.setText(getResources().getString(ResourceIds.ResourceStrings.lazada_login_select_seller_type_personal));
            // The colour is set to opaque dark grey 0xFF333333 only once a real choice is shown.
            mSellerTypeTv.setTextColor(0xFF333333);
        } else if(SELLER_TYPE_BUSINESS.equals(sellerType)){
            mSellerTypeTv.setText(getResources().getString(ResourceIds.ResourceStrings.lazada_login_select_seller_type_business));
            mSellerTypeTv.setTextColor(0xFF333333);
        }
    }

    @Override
    public RegisterLayoutEntity getEntity() {
        return mEntity;
    }

    @Override
    public boolean getBooleanContent() {
        return false;
    }

    @Override
    public String getStringContent() {
        return mSellerType;
    }

    @Override
    public boolean isValid() {
        // Valid as soon as any non-empty value is held; the value is not checked against "0" or
        // "1".
        return !TextUtils.isEmpty(mSellerType);
    }

    @Override
    public void setStringContent(String content) {

    }

    public void setOnChangeListener(OnChangeListener listener) {
        mOnChangeListener = listener;
    }

    /**
     * Non-static inner class: it reads and writes the outer view's mSellerType, listener and
     * agreement params directly.
     */
    public class SellerTypeDialog extends Dialog{
        private View personalContainer;
        private TextView personalTv;
        private ImageView personalIcon;
        private View businessContainer;
        private TextView businessTv;
        private ImageView businessIcon;
        public SellerTypeDialog(Context context) {
            super(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(ResourceIds.ResourceViewIds.onboarding_seller_type_dialog_layout);
            Window dialogWindow = this.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Fixed window size of 327 by 201 dp, converted to pixels, the same on every screen
            // size.
            lp.width = DisplayUtils.dpToPx(327);
            lp.height = DisplayUtils.dpToPx(201);
            dialogWindow.setAttributes(lp);
            // A transparent window background means only the layout's own drawing shows around the
            // content.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            personalContainer = findViewById(ResourceIds.ResourceLayoutIds.personal_container);
            personalTv = findViewById(ResourceIds.ResourceLayoutIds.personal);
            personalIcon = findViewById(ResourceIds.ResourceLayoutIds.personal_icon);

            businessContainer = findViewById(ResourceIds.ResourceLayoutIds.business_container);
            businessTv = findViewById(ResourceIds.ResourceLayoutIds.business);
            businessIcon = findViewById(ResourceIds.ResourceLayoutIds.business_icon);

            personalContainer.setOnClickListener(v -> {
                onPersonalClick(v);
            });
            businessContainer.setOnClickListener(v -> {
                onBusinessClick(v);
            });
            // Marks the current choice; with no choice yet, neither branch of updateSelection runs
            // and both rows keep their layout state.
            updateSelection(mSellerType);
        }

        private void onPersonalClick(View v){
            // The value is stored and the row text updated before the listener fires, so a
            // listener calling getStringContent already sees "1".
            mSellerType = SELLER_TYPE_PERSONAL;
            setSellerTypeText(mSellerType);
            if(mOnChangeListener != null){
                mOnChangeListener.onChanged();
            }
            // Posts only when init found an agreement param for this type; the event carries that
            // param serialized to JSON by fastjson.
            if (mEntity.options != null && mPersonalParams != null) {
                EventBusManager.getInstance().post(new LocalMessage(28,
                        JSON.toJSONString(mPersonalParams)));
            }
            // The dialog closes after every pick, whether or not an event was posted.
            dismiss();
        }

        /**
         * Same steps as onPersonalClick, using "0" and the business param.
         */
        private void onBusinessClick(View v){
            mSellerType = SELLER_TYPE_BUSINESS;
            setSellerTypeText(mSellerType);
            if(mOnChangeListener != null){
                mOnChangeListener.onChanged();
            }
            if (mEntity.options != null && mBusinessParams != null) {
                EventBusManager.getInstance().post(new LocalMessage(28,
                        JSON.toJSONString(mBusinessParams)));
            }
            dismiss();
        }

        private void updateSelection(String sellerType){
            if(SELLER_TYPE_PERSONAL.equals(sellerType)){
                personalTv.setSelected(true);
                personalIcon.setVisibility(VISIBLE);
                businessTv.setSelected(false);
                businessIcon.setVisibility(INVISIBLE);
            } else if(SELLER_TYPE_BUSINESS.equals(sellerType)){
                personalTv.setSelected(false);
                personalIcon.setVisibility(INVISIBLE);
                businessTv.setSelected(true);
                businessIcon.setVisibility(VISIBLE);
            }
        }
    }
}
