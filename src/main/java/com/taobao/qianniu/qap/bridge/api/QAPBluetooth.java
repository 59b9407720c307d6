/*
 * Bridges page scripts to Bluetooth: open makes sure the local adapter exists and is enabled,
 * asking the user through a system enable screen when it is off, then hands over to the
 * QAPBluetoothManager singleton. Every other call is forwarded to that singleton with the raw
 * params and callback, and connect and startDiscovery also pass the page's plugin id and fail when
 * there is no page context. The enable screen's answer returns through onActivityResult, matched
 * by the openBluetooth action key.
 */
package com.taobao.qianniu.qap.bridge.api;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.taobao.qianniu.qap.bridge.ApiPlugin;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.QAPPluginAnno;
import com.taobao.qianniu.qap.utils.QAPLogUtils;

/**
 * 蓝牙API
 */
public class QAPBluetooth extends ApiPlugin {

    private static final String TAG = "QAPBluetooth";
    /**
     * Error code sent when the user declines to enable Bluetooth.
     */
    public final static String QAP_FAILED = "QAP_FAILURE";
    public final static String QAP_SUCCESS = "QAP_SUCCESS";
    /**
     * 打开蓝牙请求的唯一ID
     */
    public final static String OPEN_BLUETOOTH = "openBluetooth";
    /**
     * 蓝牙适配器
     */
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Runs on the UI thread because it may start an activity; a device with no Bluetooth adapter
     * fails straight away.
     */
    @QAPPluginAnno(runOnUIThread = true)
    public void open(String params, CallbackContext callbackContext) {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            adapterNotAvailableCallback(callbackContext);
            return;
        }
        // 如果本地蓝牙没有开启，则开启
        if (!mBluetoothAdapter.isEnabled()) {
            // Only an Activity can launch the enable screen; saveRequest turns the openBluetooth
            // key into the request code so the answer can be matched later.
            if (getRealContext() instanceof Activity) {
                // 我们通过startActivityForResult()方法发起的Intent将会在onActivityResult()回调方法中获取用户的选择，比如用户单击了Yes开启，
                // 或者No不开启蓝牙
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                ((Activity) getRealContext()).startActivityForResult(enableBtIntent, saveRequest(OPEN_BLUETOOTH));
            } else {
                adapterNotAvailableCallback(callbackContext);
            }
        } else {
            // The plugin id comes from the page context, so without one the open cannot proceed
            // and the call fails.
            if (getPageContext() != null) {
                QAPBluetoothManager.getInstance().open(getPageContext().getPluginId(), getRealContext(), params, callbackContext);
            } else {
                QAPLogUtils.e(TAG, "open: ");
                adapterNotAvailableCallback(callbackContext);
            }
        }
    }


    /**
     * Handles only results whose action key is openBluetooth; other keys are left to the base
     * class call above.
     */
    @Override
    public void onActivityResult(final CallbackContext callbackContext, String actionKey, int requestCode, int resultCode, Intent data) {
        //启动蓝牙成功后操作
        super.onActivityResult(callbackContext, actionKey, requestCode, resultCode, data);
        if (OPEN_BLUETOOTH.equals(actionKey)) {
            //用户选择允许开启蓝牙则resultCode为-1，如果是不允许，则resultCode为0
            if (resultCode == Activity.RESULT_OK && getPageContext() != null) {
                // Params are passed as null here because the original open params are not kept
                // across the enable screen.
                QAPBluetoothManager.getInstance().open(getPageContext().getPluginId(), getRealContext(), null, callbackContext);
            } else {
                BridgeResult callback = new BridgeResult();
                callback.setErrorCode(QAP_FAILED);
                callback.setData("");
                callback.setErrorMsg("bluetooth open failed");
                callbackContext.fail(callback);
            }
        }
    }

    @QAPPluginAnno(runOnUIThread = true)
    public void getDevices(String params, CallbackContext callbackContext) {
        // Passes the request straight to the shared manager with no adapter or page context check.
        QAPBluetoothManager.getInstance().getDevices(params, callbackContext);
    }

    @QAPPluginAnno(runOnUIThread = true)
    public void close(String params, CallbackContext callbackContext) {
        QAPBluetoothManager.getInstance().close(getRealContext(), params, callbackContext);
    }

    @QAPPluginAnno(runOnUIThread = true)
    public void connect(String params, CallbackContext callbackContext) {
        // Connecting needs the plugin id, so a missing page context fails the call instead of
        // delegating.
        if (getPageContext() != null) {
            QAPBluetoothManager.getInstance().connect(getRealContext(), params, callbackContext, getPageContext().getPluginId());
        } else {
            QAPLogUtils.e(TAG, "connect: ");
            adapterNotAvailableCallback(callbackContext);
        }
    }

    @QAPPluginAnno(runOnUIThread = true)
    public void disconnect(String params, CallbackContext callbackContext) {
        QAPBluetoothManager.getInstance().disconnect(getRealContext(), params, callbackContext);
    }

    @QAPPluginAnno(runOnUIThread = true)
    public void getCharacteristics(String params, CallbackContext callbackContext) {
        QAPBluetoothManager.getInstance().getCharacteristics(params, callbackContext);
    }

    @QAPPluginAnno(runOnUIThread = true)
    public void readCharacteristic(String params, CallbackContext callbackContext) {
        QAPBluetoothManager.getInstance().readCharacteristic(params, callbackContext);
    }

    @QAPPluginAnno(runOnUIThread = true)
    public void getServices(String params, CallbackContext callbackContext) {
        QAPBluetoothManager.getInstance().getServices(params, callbackContext);
    }

    @QAPPluginAnno(runOnUIThread = true)
    public void getState(String params, CallbackContext callbackContext) {
        QAPBluetoothManager.getInstance().getState(params, callbackContext);
    }

    @QAPPluginAnno(runOnUIThread = true)
    public void setCharacteristicNotify(String params, CallbackContext callbackContext) {
        QAPBluetoothManager.getInstance().setCharacteristicNotify(params, callbackContext);
    }

    @QAPPluginAnno(runOnUIThread = true)
    public void startDiscovery(String params, CallbackContext callbackContext) {
        // Like connect, discovery is tied to the plugin id and fails without a page context.
        if (getPageContext() != null) {
            QAPBluetoothManager.getInstance().startDiscovery(getRealContext(), params, callbackContext, getPageContext().getPluginId());
        } else {
            QAPLogUtils.e(TAG, "startDiscovery: ");
            adapterNotAvailableCallback(callbackContext);
        }

    }

    @QAPPluginAnno(runOnUIThread = true)
    public void stopDiscovery(String params, CallbackContext callbackContext) {
        QAPBluetoothManager.getInstance().stopDiscovery(getRealContext(), params, callbackContext);
    }

    @QAPPluginAnno(runOnUIThread = true)
    public void writeCharacteristic(String params, CallbackContext callbackContext) {
        QAPBluetoothManager.getInstance().writeCharacteristic(params, callbackContext);
    }

    /**
     * Sends the literal code QAP_FAILED, which is not the same text as the QAP_FAILED constant,
     * whose value is QAP_FAILURE; callers receive different codes for this case and for a declined
     * enable screen.
     */
    private void adapterNotAvailableCallback(CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();
        result.setErrorCode("QAP_FAILED");
        result.setErrorMsg("adapter not available or no page context");
        callbackContext.fail(result);
    }
}
