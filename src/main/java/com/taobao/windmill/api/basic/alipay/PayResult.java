/*
 * Holds the result type codes and message keys that AlipayBridge puts into its local cash-desk
 * broadcast: -1 for error, 1 for success and 2 for fail.
 */
package com.taobao.windmill.api.basic.alipay;

public class PayResult {

    public static final String RESULT_OK = "success";
    //错误
    public static final int RESULT_TYPE_ERROR = -1;
    /**
     * Sent with RESULT_TYPE_ERROR when a result broadcast cannot be handled.
     */
    public static final String ERROR_ALIPAY_CALLBACK_RESULT = "error_alipay_callback_result";
    public static final String ERROR_UNKNOWN_CALLBACK_ACTION = "error_alipay_callback_unknown_action";
    public String ERROR_NO_PARAMS = "error_no_params";
    public String ERROR_UNKNOWN = "error_unknown";

    //成功
    public static final int RESULT_TYPE_SUCCESS = 1;

    //失败：没有支付成功或者其他不处理的情况
    public static final int RESULT_TYPE_FAIL = 2;
    /**
     * Sent with RESULT_TYPE_FAIL when a 9000 result does not ask to jump to a URL.
     */
    public static final String FAIL_JUMP_OTHER_URL = "fail_jump_other_url";
    public static final String FAIL_UNSUCCESS = "fail_unsuccess";
    public static final String FAIL_PAY_PASSWORD_VALIDATE = "fail_pay_passwrd_validate";
    public String FAIL_WAP_NEXT_URL = "fail_wap_h5_url";
    public String FAIL_BROADCAST_ALIPAY_RESULT = "fail_broadcast_alipay_result";
    public String ERROR_WAP_NOT_BROADCAST = "error_wap_not_broadcast";
}
