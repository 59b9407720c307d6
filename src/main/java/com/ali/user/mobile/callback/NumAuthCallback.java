package com.ali.user.mobile.callback;

/**
 * Callback for init and auth-token results; each RPC constant pairs a negative code with its
 * message.
 */
public interface NumAuthCallback {

    int RPC_PARSE_ERROR = -101; // 接口数据解析异常
    String RPC_PARSE_ERROR_MSG = "rpc parse data fail"; // 接口数据解析异常
    int RPC_ERROR = -102;       // 接口调用异常
    String RPC_ERROR_MSG = "rpc fail"; // 接口调用异常

    /**
     * 初始化状态
     */
    void onInit(boolean isInitSuccess);

    /**
     * 获取AuthToken成功
     *
     * @param authToken
     */
    void onGetAuthTokenSuccess(String authToken);

    /**
     * 获取AuthToken失败
     *
     * @param code
     * @param msg
     */
    void onGetAuthTokenFail(int code, String msg);
}
