/*
 * Stand-in for the mini app's address SDK's chooser screen (the maker's, which no file holds): with
 * no address book server to be had, the user types the delivery address (name, phone, province,
 * city, county, street and the rest) and confirms it; it is answered under "address".
 */
package com.taobao.windmill.ali_ebiz.address.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.taobao.windmill.ali_ebiz.address.WMLDeliverAddrProvider;

public class WMLChooseAddressActivity extends Activity {
    private static final String[] HINTS = {"Name", "Phone", "Province", "City", "County", "Street", "Address"};

    private final EditText[] fields = new EditText[HINTS.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < HINTS.length; i++) {
            fields[i] = new EditText(this);
            fields[i].setHint(HINTS[i]);
            form.addView(fields[i]);
        }
        Button confirm = new Button(this);
        confirm.setText("OK");
        confirm.setOnClickListener(v -> confirm());
        form.addView(confirm);
        ScrollView page = new ScrollView(this);
        page.addView(form);
        setContentView(page);
    }

    private void confirm() {
        WMLDeliverAddrProvider.ArriveAddressInfo info = new WMLDeliverAddrProvider.ArriveAddressInfo();
        info.name = text(0);
        info.tel = text(1);
        info.province = text(2);
        info.city = text(3);
        info.area = text(4);
        info.street = text(5);
        info.address = text(6);
        setResult(RESULT_OK, new Intent().putExtra("address", info));
        finish();
    }

    private String text(int field) {
        return fields[field].getText().toString().trim();
    }
}
