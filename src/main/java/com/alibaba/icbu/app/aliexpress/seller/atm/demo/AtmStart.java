/*
 * Launches AtmActions and finishes itself right away, so only AtmActions remains on the back
 * stack.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AtmStart extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, AtmActions.class));
		finish();
	}

}
