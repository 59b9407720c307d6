/*
 * Shows a buyer's shipping contact for an order, with a switch choosing between the default and
 * the plain values. handleIntent creates the view model and reads the order id and serialized
 * contact from the intent. onCreate relies on both when it binds the default values and wires the
 * switch. Turning the switch on uses plain data already held by the contact or asks the view model
 * to fetch it. The fetched result arrives through LiveData in onPlainDataResult, which stores it
 * on the contact and rebinds to match the switch.
 */
package com.bralelix.seller.android.order;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.seller.android.order.pojo.MobileOrderContactPersonVO;
import com.bralelix.seller.android.order.pojo.PlainShippingInfoResult;
import com.bralelix.seller.common.base.BaseActivity;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;

import platform.seller.global.common.result.DataResult;
import platform.seller.global.common.result.LoadingObserver;
import platform.seller.global.order.module.ShippingInfoViewModel;

public class OrderShippingInfoDetailActivity extends BaseActivity {

    public MobileOrderContactPersonVO contactPerson;
    public String orderId;

    public MaterialTextView buyerNameText;
    public MaterialTextView addressText;
    public MaterialTextView zipText;
    public MaterialTextView mobileText;
    public SwitchMaterial dataSwitch;

    public ShippingInfoViewModel viewModel;

    @Override
    public void handleIntent(boolean isFirst, @Nullable Intent intent, @Nullable Bundle savedInstanceState) {
        super.handleIntent(isFirst, intent, savedInstanceState);

        viewModel = new ViewModelProvider(this).get(ShippingInfoViewModel.class);

        if (intent != null) {
            orderId = intent.getStringExtra("extra_order_id");

            // API 33 and later use the typed getSerializableExtra overload; older versions use the
            // untyped one with a cast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                contactPerson = intent.getSerializableExtra("extra_order_contact_person", MobileOrderContactPersonVO.class);
            } else {
                contactPerson = (MobileOrderContactPersonVO) intent.getSerializableExtra("extra_order_contact_person");
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.order_activity_order_shipping_info_detail);

        setSupportActionBar((MaterialToolbar) findViewById(R.id.toolbar));


        buyerNameText = findViewById(R.id.buyer_name_tv);
        addressText = findViewById(R.id.buyer_address_tv);
        zipText = findViewById(R.id.buyer_zipcode_tv);
        mobileText = findViewById(R.id.buyer_mobile_tv);

        dataSwitch = findViewById(R.id.data_switch);
        dataSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Without a contact, toggling the switch changes nothing on screen.
                MobileOrderContactPersonVO shippingInfo = contactPerson;
                if (shippingInfo == null) {
                    return;
                }

                if (isChecked) {
                    if (shippingInfo.hasPlainData()) {
                        bindContactInfo(shippingInfo, true);
                    } else {
                        // The result of this query is not handled here; it arrives later in
                        // onPlainDataResult.
                        viewModel.queryPlainShippingInfo(orderId);
                    }
                } else {
                    bindContactInfo(shippingInfo, false);
                }
            }
        });

        if (contactPerson != null) {
            bindContactInfo(contactPerson, false);
        }

        // Both observers follow this activity's lifecycle; loading status goes to LoadingObserver
        // and query results go to onPlainDataResult.
        viewModel.getLoadingStatus().observe(this, new LoadingObserver(this));
        viewModel.getPlainShippingInfo().observe(this, shippingInfoResult -> onPlainDataResult(shippingInfoResult));
    }

    private void onPlainDataResult(DataResult shippingInfoResult) {
        // A null or failed result turns the switch back off, which fires the switch listener and
        // rebinds the default values.
        if (shippingInfoResult == null || !shippingInfoResult.isSuccess()) {
            this.dataSwitch.setChecked(false);
            return;
        }

        MobileOrderContactPersonVO shippingInfoData = contactPerson;
        if (shippingInfoData != null) {
            // Casts the data of a successful result to PlainShippingInfoResult before storing it
            // on the contact.
            PlainShippingInfoResult plainInfo = (PlainShippingInfoResult) shippingInfoResult.data;
            shippingInfoData.setPlainData(plainInfo);

            //UI show
            bindContactInfo(shippingInfoData, this.dataSwitch.isChecked());
        }
    }

    /**
     * Rewrites all four text views each time, taking the plain getters when showPlain is true and
     * the default getters otherwise.
     */
    public final void bindContactInfo(@NonNull MobileOrderContactPersonVO shippingInfoData, boolean showPlain) {
        if (showPlain) {
            this.buyerNameText.setText(shippingInfoData.getPlainContactPerson());
            this.addressText.setText(shippingInfoData.getPlainFullAddress());
            this.zipText.setText(shippingInfoData.getPlainZip());
            this.mobileText.setText(shippingInfoData.getPlainMobilePhone());
        } else {
            this.buyerNameText.setText(shippingInfoData.getContactPerson());
            this.addressText.setText(shippingInfoData.getFullAddress());
            this.zipText.setText(shippingInfoData.getZip());
            this.mobileText.setText(shippingInfoData.getMobilePhone());
        }
    }
}
