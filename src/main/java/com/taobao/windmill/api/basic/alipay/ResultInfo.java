package com.taobao.windmill.api.basic.alipay;

import android.content.Intent;

/** The payment app's answer, from its result broadcast: its status code and its result text. */
public class ResultInfo {
    public final String code;
    public final String result;
    public final String memo;

    public ResultInfo(Intent intent) {
        code = intent.getStringExtra("resultStatus");
        result = intent.getStringExtra("result");
        memo = intent.getStringExtra("memo");
    }
}
