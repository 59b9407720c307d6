/*
 * A no-op CallbackContext: success, fail and notify all ignore the result they receive.
 */
package com.taobao.qianniu.qap.bridge;

public class DefaultCallbackConext extends  CallbackContext{
    @Override
    public void success(BridgeResult result) {

    }

    @Override
    public void fail(BridgeResult result) {

    }

    @Override
    public void notify(BridgeResult result) {

    }

}
