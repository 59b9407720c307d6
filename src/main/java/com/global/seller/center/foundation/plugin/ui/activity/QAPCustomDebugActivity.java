/*
 * An empty subclass that takes all its behavior from QAPDebugActivity.
 */
package com.global.seller.center.foundation.plugin.ui.activity;

import com.taobao.qianniu.qap.debug.QAPDebugActivity;

public class QAPCustomDebugActivity extends QAPDebugActivity {
}
