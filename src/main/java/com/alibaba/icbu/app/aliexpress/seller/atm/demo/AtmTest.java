/*
 * Shows the atm_test layout and attaches an AtmClickListener, built with this activity, to its atm
 * view.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm.demo;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.icbu.app.aliexpress.seller.R;

public class AtmTest extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.atm_test);
		findViewById(R.id.atm).setOnClickListener(new AtmClickListener(this));
	}
}
