/*
 * Bridges a script-side Bluetooth Low Energy API onto Android's BluetoothAdapter and
 * BluetoothGatt, answering each request through a CallbackContext with a BridgeResult and
 * reporting state changes as local broadcasts. One shared instance holds the adapter, the scan
 * results keyed by device address, the open GATT connection and one pending caller each for
 * connect, disconnect, service discovery, read and write. Calls build on each other: open obtains
 * the adapter, startDiscovery fills the scan map, connect looks a device up in that map and opens
 * a GATT connection, and the service, characteristic, read, write and notify calls then act on
 * that connection. Asynchronous GATT results arrive in MyBluetoothGattCallback, are reposted to
 * the main thread and handed to one of the two resolveBLEAction overloads, which answer the
 * matching pending caller and clear its field. A change of plugin id in open, or a call to close
 * or onDestroy, runs releaseResource to tear the shared state down.
 */
package com.taobao.qianniu.qap.bridge.api;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.QAPPluginAnno;
import com.taobao.qianniu.qap.utils.QAPLogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Bluetooth BridgeManager
 */
public class QAPBluetoothManager {

    private static final String TAG = "QAPBluetoothManager";

    public final static String OPEN_BLUETOOTH = "openBluetooth";

    /**
     * Compared directly against the newState value in onConnectionStateChange: 2 is handled as
     * connected and 0 as disconnected, while any other value, such as 1, goes to the branch that
     * fails the pending connect and disconnect callers.
     */
    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;

    /**
     * These action strings serve as internal tags that the GATT callback passes to
     * resolveBLEAction to choose a branch; the connection overload compares against literal copies
     * of the first three.
     */
    public final static String ACTION_GATT_CONNECTED = "com.qap.bluetooth.le.ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED = "com.qap.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.qap.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_DATA_AVAILABLE = "com.qap.bluetooth.le.ACTION_DATA_AVAILABLE";
    public final static String ACTION_DATA_WRITE_SUCCESS = "com.qap.bluetooth.le.ACTION_DATA_WRITE_SUCCESS";
    public final static String ACTION_GATT_CHARACTERISTICS_CHANGED = "com.qap.bluetooth.le.ACTION_GATT_CHARACTERISTICS_CHANGED";
    public final static String EXTRA_DATA = "com.qap.bluetooth.le.EXTRA_DATA";

    /**
     * Error code placed in every successful BridgeResult, including the idempotent replies from
     * close and disconnect when there is nothing to do.
     */
    public final static String QAP_SUCCESS = "QAP_SUCCESS";

    /**
     * Error code placed in failed BridgeResults, which also carry a message or, in the GATT
     * callbacks, a status text in the data field.
     */
    public final static String QAP_FAILED = "QAP_FAILURE";

    /**
     * Plugin that currently owns the shared state: open releases everything when a different id
     * arrives, and onDestroy releases only when its id matches this one.
     */
    private String currentPluginId;

    /**
     * Eagerly created single instance, so every plugin shares one adapter, scan map and
     * connection, and ownership passes to whichever plugin last called open with a new id.
     */
    private static final QAPBluetoothManager instance = new QAPBluetoothManager();

    private QAPBluetoothManager() {}

    public static QAPBluetoothManager getInstance() {
        return instance;
    }

    /**
     * Null means open has not run since the last release; most entry points test this first and
     * fail through adapterNotAvailableCallback, and releaseResource resets it to null.
     */
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Set by doConnect and cleared when a disconnect is resolved or in releaseResource; the
     * service, characteristic, read, write and notify calls treat a non-null value as an existing
     * connection.
     */
    private BluetoothGatt mBluetoothGatt;

    /**
     * Keyed by device address with one entry per address, keeping the first sighting and its
     * signal strength; it is cleared at each startDiscovery and in releaseResource, and connect
     * finds devices only here.
     */
    private HashMap<String, RSSIBluetoothDevice> mScannedDeviceList = new HashMap<>();

    //current connected device
    private RSSIBluetoothDevice mConnectBluetoothDevice;

    /**
     * Caller waiting on disconnect; it is answered with success once the disconnected event is
     * resolved, or failed if the connection reports a state other than connected or disconnected.
     */
    private CallbackContext mDisConnectCallbackContext;

    /**
     * Wraps the pending connect caller together with its retry count; it survives retries so the
     * count can grow, and it is set to null once the caller is answered.
     */
    private BLECallbackContextWrapper mConnectCallbackContext;

    /**
     * Held as Object and cast to BluetoothAdapter.LeScanCallback where used; it is created lazily
     * in startDiscovery and then reused for every later scan until releaseResource drops it.
     */
    private Object mBLEScanCallback; // Config according to current Api Levels

    /**
     * Registered once on the first successful open after a release and unregistered in
     * releaseResource, so adapter on/off changes are reported only while the manager is open.
     */
    private BluetoothStateChangedReceiver mBluetoothStateChangedReceiver;

    /**
     * One GATT callback is built on the first doConnect and reused afterwards, keeping the context
     * and plugin id from that first call until releaseResource clears it.
     */
    private BluetoothGattCallback bluetoothGattCallback;

    /**
     * Only one caller is kept per asynchronous request kind; a newer request replaces the stored
     * caller, so only the latest one is answered when the result arrives.
     */
    private CallbackContext mGetServiceCallbackContext;

    private CallbackContext mReadCharacteristicCallback ;

    private CallbackContext mWriteCharacteristicCallback;

    /**
     * Main-looper handler onto which scan and GATT callbacks repost their work, so the code that
     * touches the shared fields from those callbacks runs on the main thread.
     */
    private android.os.Handler mHandler = new android.os.Handler(Looper.getMainLooper());

    /**
     * Tracked separately from the adapter and ORed with mBluetoothAdapter.isDiscovering() wherever
     * the discovering state is reported; only startDiscovery, stopDiscovery and releaseResource
     * change it.
     */
    private boolean isDiscovering = false;

    /**
     * Prepares the adapter for the given plugin and answers success with empty data. A first call
     * with a non-null id, or any call from a different plugin, first releases the previous state.
     * The adapter is fetched only when none is held, so repeated calls from the same plugin skip
     * the receiver registration and the broadcast and simply succeed again; on a device without
     * Bluetooth the call fails and nothing is registered.
     */
    public void open(String currentPluginId, Context context, String param, CallbackContext callbackContext) {

        // TextUtils.equals treats two nulls as equal, so a null id matches an unset owner, while
        // any other mismatch releases the previous plugin's scan, connection and receiver.
        if(!TextUtils.equals(this.currentPluginId,currentPluginId)){//The plugin instance is inconsistent,Cannot share use
            releaseResource(context);
            this.currentPluginId = currentPluginId;
        }

        // The receiver registration and the initial state broadcast run only on this first path,
        // which prevents double registration of the receiver.
        if (this.mBluetoothAdapter == null) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null) {
                //not support bluetooth
                adapterNotAvailableCallback(callbackContext);
                return;
            }
            registerBluetoothStateChangedReceiver(context);
            //send local change
            JSONObject object = new JSONObject();
            object.put("available", true);
            object.put("discovering",false);//第一次打开时，暂时认为不在搜索蓝牙设备
            object.put("event", "BluetoothStateChange");
            // Announces through the global broadcast, to listeners of every plugin, that Bluetooth
            // is available and not scanning, before the caller receives its success answer.
            sendGlobalEventBroadcast(context, "BluetoothStateChange", object);
        }

        BridgeResult bridgeResult = new BridgeResult();
        bridgeResult.setData("");
        bridgeResult.setErrorMsg("");
        bridgeResult.setErrorCode(QAP_SUCCESS);
        callbackContext.success(bridgeResult);
    }

    /**
     * Releases the adapter, scan and connection and answers success; callbackContext may be null,
     * in which case no answer is sent. When nothing is open it succeeds with a message and sends
     * no broadcasts, so repeated calls are harmless. Otherwise it sends an unavailable state
     * broadcast and, if a device was recorded, a connection broadcast describing that device, then
     * forgets it.
     */
    @QAPPluginAnno
    public void close(Context context, String param, CallbackContext callbackContext) {

        if (this.mBluetoothAdapter == null) {
            //未初始化 或者重复调用 ，返回成功，避免前端做不必要的容错处理
            if(callbackContext != null){
                BridgeResult bridgeResult = new BridgeResult();
                bridgeResult.setData("");
                bridgeResult.setErrorMsg("bluetooth already closed");
                bridgeResult.setErrorCode(QAP_SUCCESS);
                callbackContext.success(bridgeResult);
            }
            return;
        }

        // releaseResource leaves mConnectBluetoothDevice untouched, which is what lets the device
        // still be reported in the broadcasts further down.
        releaseResource(context);

        if(callbackContext != null){
            BridgeResult bridgeResult = new BridgeResult();
            bridgeResult.setData("");
            bridgeResult.setErrorCode(QAP_SUCCESS);
            callbackContext.success(bridgeResult);
        }

        //Send a broadcast to tell H5 that the device has been disconnected
        JSONObject object = new JSONObject();
        object.put("available", false);
        object.put("discovering", false);
        object.put("event", "BluetoothStateChange");
        sendGlobalEventBroadcast(context, "BluetoothStateChange", object);
        // The connection broadcast reuses the state object with a device entry added, and the
        // device is forgotten only after it has been described.
        if (mConnectBluetoothDevice != null){
            JSONObject deviceInfo = new JSONObject();
            deviceInfo.put("uuid", mConnectBluetoothDevice.bluetoothDevice.getAddress());
            deviceInfo.put("name", mConnectBluetoothDevice.bluetoothDevice.getName());
            deviceInfo.put("type", "peripheral");
            deviceInfo.put("rssi", mConnectBluetoothDevice.rssi);
            object.put("device", deviceInfo);
            sendGlobalEventBroadcast(context, "BluetoothConnectionChange", object);
            mConnectBluetoothDevice = null;
        }
    }

    /**
     * Always answers success. Without an adapter it reports both flags false; otherwise available
     * mirrors isEnabled() and discovering is true when either the adapter or the local flag says a
     * scan is running.
     */
    public void getState(String param, final CallbackContext callbackContext) {
        if(this.mBluetoothAdapter == null){
            JSONObject object = new JSONObject();
            object.put("available", false);
            object.put("discovering", false);
            BridgeResult bridgeResult = new BridgeResult();
            bridgeResult.setErrorCode(QAP_SUCCESS);
            bridgeResult.setData(object);
            bridgeResult.setErrorMsg("");
            callbackContext.success(bridgeResult);
        }else{
            JSONObject object = new JSONObject();
            object.put("available", mBluetoothAdapter.isEnabled());
            object.put("discovering", mBluetoothAdapter.isDiscovering() || isDiscovering);
            BridgeResult bridgeResult = new BridgeResult();
            bridgeResult.setErrorCode(QAP_SUCCESS);
            bridgeResult.setData(object);
            bridgeResult.setErrorMsg("");
            callbackContext.success(bridgeResult);
        }
    }

    /**
     * Starts a Low Energy scan, optionally filtered by service UUIDs, and answers at once; each
     * device is then reported singly as a BluetoothDevicesFound app broadcast by BLEScanCallback.
     * It needs an open adapter and API level 18 or higher. param must be a JSON object; nothing
     * here catches errors, so a malformed UUID string makes UUID.fromString throw
     * IllegalArgumentException to the caller.
     */
    @QAPPluginAnno
    public void startDiscovery(final Context context, String param,final CallbackContext callbackContext,final String pluginId){
        if(this.mBluetoothAdapter == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2){
            //not support bluetooth
            adapterNotAvailableCallback(callbackContext);
        }else{
            // Cleared before the scan starts so that getDevices and connect see only the devices
            // found by this scan.
            mScannedDeviceList.clear();
            JSONObject object = JSON.parseObject(param);
            JSONArray services = object.getJSONArray("services");

            // Created once and reused, so the context and plugin id that later scans report to are
            // those of the first startDiscovery after a release.
            if(mBLEScanCallback == null){
                mBLEScanCallback = new BLEScanCallback(context,pluginId);
            }
            boolean result = false;
            // A missing or empty services array starts an unfiltered scan; each entry must be a
            // full UUID string, for example one of the form 8-4-4-4-12 hex digits.
            if(services != null && services.size() > 0){
                UUID [] serviceUUIDS = new UUID[services.size()];

                for(int i = 0 ;i < services.size();i++){
                    serviceUUIDS[i] = UUID.fromString(services.getString(i));
                }

                // The array overload restricts results to devices that advertise the listed
                // services.
                result = mBluetoothAdapter.startLeScan(serviceUUIDS, (BluetoothAdapter.LeScanCallback) mBLEScanCallback);

            }else{
                result = mBluetoothAdapter.startLeScan((BluetoothAdapter.LeScanCallback) mBLEScanCallback);

            }
            // On success the flag is set and the caller answered before the state broadcast goes
            // out; on failure the flag stays as it was, but the scan map has already been emptied.
            if(result){
                isDiscovering = true;
                BridgeResult bridgeResult = new BridgeResult();
                bridgeResult.setErrorCode(QAP_SUCCESS);
                bridgeResult.setErrorMsg("");
                bridgeResult.setData("");
                callbackContext.success(bridgeResult);
                JSONObject data = new JSONObject();
                data.put("available", true);
                data.put("discovering", true);
                data.put("event", "BluetoothStateChange");
                sendGlobalEventBroadcast(context, "BluetoothStateChange", data);
            }else{
                BridgeResult bridgeResult = new BridgeResult();
                bridgeResult.setErrorCode(QAP_FAILED);
                bridgeResult.setErrorMsg("start discovery failed");
                bridgeResult.setData("");
                callbackContext.fail(bridgeResult);
            }
        }
    }

    /**
     * Stops the scan and answers success, then broadcasts discovering false. A missing scan
     * callback is checked first, so a call made before any startDiscovery fails with that message
     * even when the adapter is also missing. The scan callback is kept, so a second stop succeeds
     * again without error.
     */
    public void stopDiscovery(Context context, String param,CallbackContext callbackContext){

        if (this.mBluetoothAdapter == null || this.mBLEScanCallback == null){
            if(this.mBLEScanCallback == null){
                BridgeResult bridgeResult = new BridgeResult();
                bridgeResult.setErrorCode(QAP_FAILED);
                bridgeResult.setErrorMsg("call startDiscovery() first");
                bridgeResult.setData("");
                callbackContext.fail(bridgeResult);
            }else{
                adapterNotAvailableCallback(callbackContext);
            }
        }else{
            // The scan callback exists only when startDiscovery ran on API level 18 or higher,
            // which is also where stopLeScan is available.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
                mBluetoothAdapter.stopLeScan((BluetoothAdapter.LeScanCallback)mBLEScanCallback);
            }
            // The scan map is kept after stopping, so getDevices and connect still work on the
            // devices already found.
            isDiscovering = false;
            BridgeResult bridgeResult = new BridgeResult();
            bridgeResult.setErrorCode(QAP_SUCCESS);
            bridgeResult.setErrorMsg("");
            bridgeResult.setData("");
            callbackContext.success(bridgeResult);
            JSONObject data = new JSONObject();
            data.put("available", true);
            data.put("discovering", false);
            data.put("event", "BluetoothStateChange");
            sendGlobalEventBroadcast(context, "BluetoothStateChange", data);
        }
    }

    /**
     * Lists every device seen since the last startDiscovery, in HashMap iteration order, which has
     * no defined sequence. It requires both an adapter and a scan callback, so it fails until
     * startDiscovery has run at least once since the last release.
     */
    @QAPPluginAnno
    public void getDevices(String param, final CallbackContext callbackContext) {
        if (this.mBluetoothAdapter == null || this.mBLEScanCallback == null){
            adapterNotAvailableCallback(callbackContext);
        }else{
            JSONArray devices = new JSONArray();
            for(RSSIBluetoothDevice device : mScannedDeviceList.values()){
                JSONObject deviceInfo = new JSONObject();
                deviceInfo.put("uuid", device.bluetoothDevice.getAddress());
                deviceInfo.put("name", device.bluetoothDevice.getName());
                deviceInfo.put("type", "peripheral");
                deviceInfo.put("rssi", device.rssi);
                // advertisData carries the device address here, the same value as uuid; the same
                // holds in the scan broadcast.
                deviceInfo.put("advertisData", device.bluetoothDevice.getAddress());
                devices.add(deviceInfo);
            }
            JSONObject result = new JSONObject();
            result.put("devices",devices);
            BridgeResult bridgeResult = new BridgeResult();
            bridgeResult.setErrorCode(QAP_SUCCESS);
            bridgeResult.setErrorMsg("");
            bridgeResult.setData(result);
            callbackContext.success(bridgeResult);
        }
    }

    /**
     * Connects to a scanned device whose address equals the "uuid" field of param, and answers
     * later through the GATT callback. It fails immediately on API levels below 18, when the scan
     * map is empty ("device not found 1") or when no scanned address matches ("device not found
     * 2"), and each of those failures forgets the recorded device. Example: param
     * {"uuid":"AA:BB:CC:DD:EE:FF"} connects only if that exact address string was reported by a
     * scan.
     */
    public void connect(Context context, String param, CallbackContext callbackContext,String pluginId){
        QAPLogUtils.d(TAG, "connect() called with: mContext = [" + context + "], param = [" + param + "], callbackContext = [" + callbackContext + "], pluginId = [" + pluginId + "]");
        if (this.mBluetoothAdapter == null) {
            adapterNotAvailableCallback(callbackContext);
            return;
        }
        // A param that is not JSON, or an object without the uuid field, is not caught here; a
        // missing uuid simply matches no device.
        JSONObject object = JSON.parseObject(param);
        String uuid = object.getString("uuid");
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2){
            BridgeResult bridgeResult = new BridgeResult();
            bridgeResult.setErrorCode(QAP_FAILED);
            bridgeResult.setErrorMsg("android api not support , current api is " + android.os.Build.VERSION.SDK_INT);
            callbackContext.fail(bridgeResult);
            mConnectBluetoothDevice = null;
        }else{

            if(mScannedDeviceList ==null || mScannedDeviceList.isEmpty()){
                BridgeResult bridgeResult = new BridgeResult();
                bridgeResult.setErrorCode(QAP_FAILED);
                bridgeResult.setErrorMsg("device not found 1");
                callbackContext.fail(bridgeResult);
                mConnectBluetoothDevice = null;
            }else{
                boolean found = false;
                // Compares addresses one by one and stops at the first match; because keys are
                // unique addresses, at most one entry can match.
                for(RSSIBluetoothDevice rssiBluetoothDevice : mScannedDeviceList.values()){
                    if(TextUtils.equals(uuid,rssiBluetoothDevice.bluetoothDevice.getAddress())){
                        found = true;
                        mConnectBluetoothDevice = rssiBluetoothDevice;
                        // The device is recorded before doConnect so that the connection callbacks
                        // and a later close can describe it in their broadcasts.
                        doConnect(context,callbackContext,rssiBluetoothDevice,pluginId);
                        break;
                    }
                }

                if(!found){
                    BridgeResult bridgeResult = new BridgeResult();
                    bridgeResult.setErrorCode(QAP_FAILED);
                    bridgeResult.setErrorMsg("device not found 2");
                    callbackContext.fail(bridgeResult);
                    mConnectBluetoothDevice = null;
                }
            }
        }
    }

    /**
     * Requests a disconnect of the current device. With no recorded device, or with a device but
     * no GATT object, it answers success at once. On API level 18 or higher the caller is stored
     * and answered only when the disconnected event is resolved, which also closes the GATT object
     * and forgets the device.
     */
    public void disconnect(Context context, String param, CallbackContext callbackContext){

        QAPLogUtils.d(TAG, "disconnect() called with: context = [" + context + "], param = [" + param + "], callbackContext = [" + callbackContext + "]");
        if(mConnectBluetoothDevice == null){
            BridgeResult bridgeResult = new BridgeResult();
            bridgeResult.setErrorCode(QAP_SUCCESS);
            bridgeResult.setErrorMsg("already disconnect or  not connected");
            callbackContext.success(bridgeResult);
            return;
        }

        if(mBluetoothGatt != null){
            int sdk = Build.VERSION.SDK_INT;
            // 18 is the numeric value of JELLY_BEAN_MR2, the level checked elsewhere through the
            // named constant.
            if(sdk>=18){
                mDisConnectCallbackContext = callbackContext;
                mBluetoothGatt.disconnect();
            }else{
                mBluetoothGatt = null;
            }
        }else{
            BridgeResult bridgeResult = new BridgeResult();
            bridgeResult.setErrorCode(QAP_SUCCESS);
            callbackContext.success(bridgeResult);
        }
    }

    /**
     * Starts service discovery on the current connection; the service list arrives later in
     * onServicesDiscovered, which passes it to onServicesCallback for this caller. Without a
     * connection, or below API level 18, it fails immediately, and it also fails when
     * discoverServices reports that the request could not be started.
     */
    public void getServices(String param, final CallbackContext callbackContext){

        QAPLogUtils.d(TAG, "getServices() called with: param = [" + param + "], callbackContext = [" + callbackContext + "]");

        if(mBluetoothGatt != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
            // Stored before discoverServices so that even a fast discovery result finds a caller
            // to answer.
            mGetServiceCallbackContext = callbackContext;
            boolean result = mBluetoothGatt.discoverServices();
            if(!result){
                BridgeResult bridgeResult = new BridgeResult();
                bridgeResult.setErrorCode(QAP_FAILED);
                bridgeResult.setErrorMsg("getServiceFailed ");
                callbackContext.fail(bridgeResult);
            }
        }else{
            BridgeResult bridgeResult = new BridgeResult();
            bridgeResult.setErrorCode(QAP_FAILED);
            bridgeResult.setErrorMsg("cannot get services with no connection ");
            callbackContext.fail(bridgeResult);
        }

    }

    /**
     * Synchronously lists characteristics from the services cached by the BluetoothGatt object, so
     * it reflects only what a completed service discovery found. Each characteristic is returned
     * with readable, writable, notifiable and broadcast flags and a copy of its parent service. An
     * absent or empty serviceId lists characteristics of all services; otherwise only the named
     * service is used, and an unknown service fails the call.
     */
    public void getCharacteristics(String param, final CallbackContext callbackContext){

        QAPLogUtils.d(TAG, "getCharacteristics() called with: param = [" + param + "], callbackContext = [" + callbackContext + "]");
        // No catch surrounds this method, so a param that is not JSON, or a malformed serviceId
        // passed to UUID.fromString, throws to the caller instead of producing a failure result.
        JSONObject object = JSON.parseObject(param);
        String serviceId = null;
        if(object.containsKey("serviceId")){
            serviceId = object.getString("serviceId");
        }
        if(mBluetoothGatt == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2){
            BridgeResult bridgeResult = new BridgeResult();
            bridgeResult.setErrorCode(QAP_FAILED);
            bridgeResult.setErrorMsg("cannot get services with no connection ");
            callbackContext.fail(bridgeResult);
        }else{
            JSONObject result = new JSONObject();
            JSONArray resultArray = new JSONArray();
            if(TextUtils.isEmpty(serviceId)){
                //getAllCharacters
                List<BluetoothGattService> services = mBluetoothGatt.getServices();
                for(BluetoothGattService service:services){
                    List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                    for(BluetoothGattCharacteristic characteristic : characteristics){
                        JSONObject characteristicObject = new JSONObject();
                        characteristicObject.put("uuid",characteristic.getUuid().toString());
                        characteristicObject.put("type","characteristic");
                        // Each flag is a bit test on the properties mask; for example, properties
                        // 0x12 (PROPERTY_READ 0x02 plus PROPERTY_NOTIFY 0x10) gives readable and
                        // notifiable true and writable and broadcast false.
                        characteristicObject.put("readable",(characteristic.getProperties()&BluetoothGattCharacteristic.PROPERTY_READ)>0);
                        // Writable is true when either the acknowledged write bit or the
                        // write-without-response bit is set.
                        characteristicObject.put("writable",(characteristic.getProperties()&BluetoothGattCharacteristic.PROPERTY_WRITE)>0
                                ||(characteristic.getProperties()&BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)>0);
                        characteristicObject.put("notifiable",(characteristic.getProperties()&BluetoothGattCharacteristic.PROPERTY_NOTIFY)>0);
                        characteristicObject.put("broadcast",(characteristic.getProperties()&BluetoothGattCharacteristic.PROPERTY_BROADCAST)>0);
                        JSONObject serviceObject = new JSONObject();
                        serviceObject.put("uuid",service.getUuid().toString());
                        serviceObject.put("type","service");
                        serviceObject.put("isPrimary",(service.getType() == BluetoothGattService.SERVICE_TYPE_PRIMARY));
                        characteristicObject.put("service",serviceObject);
                        resultArray.add(characteristicObject);
                    }
                }
            }else{
                // getService returns null when the cached services do not include this UUID, which
                // the next check turns into a failure.
                BluetoothGattService targetService = mBluetoothGatt.getService(UUID.fromString(serviceId));
                if(targetService == null){
                    BridgeResult bridgeResult = new BridgeResult();
                    bridgeResult.setErrorCode(QAP_FAILED);
                    bridgeResult.setErrorMsg("can not find service with uuid " + serviceId);
                    callbackContext.fail(bridgeResult);
                    return;
                }
                List<BluetoothGattCharacteristic> characteristics = targetService.getCharacteristics();
                for(BluetoothGattCharacteristic characteristic : characteristics){
                    JSONObject characteristicObject = new JSONObject();
                    characteristicObject.put("uuid",characteristic.getUuid().toString());
                    characteristicObject.put("type","characteristic");
                    characteristicObject.put("readable",(characteristic.getProperties()&BluetoothGattCharacteristic.PROPERTY_READ)>0);
                    characteristicObject.put("writable",(characteristic.getProperties()&BluetoothGattCharacteristic.PROPERTY_WRITE)>0
                            ||(characteristic.getProperties()&BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)>0);
                    characteristicObject.put("notifiable",(characteristic.getProperties()&BluetoothGattCharacteristic.PROPERTY_NOTIFY)>0);
                    characteristicObject.put("broadcast",(characteristic.getProperties()&BluetoothGattCharacteristic.PROPERTY_BROADCAST)>0);
                    JSONObject serviceObject = new JSONObject();
                    // This looks up the same service again, so the service object carries the same
                    // UUID and type as targetService.
                    serviceObject.put("uuid", mBluetoothGatt.getService(UUID.fromString(serviceId)).getUuid().toString());
                    serviceObject.put("type","service");
                    serviceObject.put("isPrimary",( mBluetoothGatt.getService(UUID.fromString(serviceId)).getType() == BluetoothGattService.SERVICE_TYPE_PRIMARY));
                    characteristicObject.put("service",serviceObject);
                    resultArray.add(characteristicObject);
                }
            }
            result.put("characteristics",resultArray);

            BridgeResult bridgeResult = new BridgeResult();
            bridgeResult.setErrorCode(QAP_SUCCESS);
            bridgeResult.setData(result);
            callbackContext.success(bridgeResult);
            QAPLogUtils.d(TAG,"getCharacteristics: success  " + resultArray);
        }

    }

    /**
     * Writes the "value" string to the characteristic named by characteristic.uuid in the first
     * cached service that contains it. The caller is answered later by onCharacteristicWrite
     * through resolveBLEAction, or immediately when validation fails, no connection exists, no
     * service has that characteristic or writeCharacteristic refuses the request. The "type" field
     * is parsed, but nothing in this method reads the variable afterwards.
     */
    public void writeCharacteristic(String param, final CallbackContext callbackContext){

        QAPLogUtils.d(TAG, "writeCharacteristic() called with: param = [" + param + "], callbackContext = [" + callbackContext + "]");
        // Start time used only for the elapsed-time log after the write is issued.
        long start = System.currentTimeMillis();

        // Any exception, such as a param that is not JSON, a missing characteristic object, a
        // malformed UUID or an encoding error, is turned into a failure result carrying the
        // exception text.
        try{
            JSONObject object = JSON.parseObject(param);
            JSONObject charObject = object.getJSONObject("characteristic");
            String uuid = charObject.getString("uuid");
            String value = object.getString("value");
            String type = object.getString("type");

            // Empty strings count as missing, so an empty value can never be written.
            if( TextUtils.isEmpty(uuid) || TextUtils.isEmpty(value)){
                BridgeResult bridgeResult = new BridgeResult();
                bridgeResult.setErrorCode(QAP_FAILED);
                bridgeResult.setErrorMsg("both uuid and value are necessary ");
                callbackContext.fail(bridgeResult);
            }else if(mBluetoothGatt == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2){
                BridgeResult bridgeResult = new BridgeResult();
                bridgeResult.setErrorCode(QAP_FAILED);
                bridgeResult.setErrorMsg("write characteristic requires api level 18 but current is  " + android.os.Build.VERSION.SDK_INT);
                callbackContext.fail(bridgeResult);
            }else{
                BluetoothGattCharacteristic previousCharacteristic = null;
                for(BluetoothGattService service : mBluetoothGatt.getServices()){
                    BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(uuid));
                    if(characteristic != null){
                        previousCharacteristic = characteristic;
                        // The string is encoded as GBK bytes, in which ASCII text keeps one byte
                        // per character; for example "AB" becomes the two bytes 0x41 0x42.
                        characteristic.setValue(value.getBytes("GBK"));
                        // Stored before the write is issued so that the callback can find it; only
                        // one write is tracked, and a newer call replaces this caller.
                        this.mWriteCharacteristicCallback = callbackContext;
                        boolean writeResult = mBluetoothGatt.writeCharacteristic(characteristic);
                        QAPLogUtils.d("write :"+ characteristic.getUuid().toString()+" time cost" +  (System.currentTimeMillis() - start) + "result = " + writeResult);
                        if(writeResult){
                            //写成功后等待回调成功代表写结束,本期间无操作
                        }else{
                            // On an immediate refusal the stored caller is cleared so that a late
                            // callback cannot answer it a second time.
                            this.mWriteCharacteristicCallback = null;
                            BridgeResult bridgeResult = new BridgeResult();
                            bridgeResult.setErrorCode(QAP_FAILED);
                            bridgeResult.setErrorMsg("write failed " + uuid);
                            callbackContext.fail(bridgeResult);
                        }
                        // Returns after the first service holding the characteristic, so the
                        // remaining services are never searched.
                        return;
                    }
                }

                // Only reachable when no service had the characteristic, so this check always
                // holds at this point.
                if(previousCharacteristic == null){
                    BridgeResult bridgeResult = new BridgeResult();
                    bridgeResult.setErrorCode(QAP_FAILED);
                    bridgeResult.setErrorMsg("can not find characteristic with uuid " + uuid);
                    callbackContext.fail(bridgeResult);
                }
            }
        }catch (Exception e){
            BridgeResult bridgeResult = new BridgeResult();
            bridgeResult.setErrorCode(QAP_FAILED);
            bridgeResult.setErrorMsg("write characteristic with exception  " +  e);
            callbackContext.fail(bridgeResult);
        }
    }

    /**
     * Reads the characteristic named by characteristic.uuid from the first cached service that
     * contains it. The caller is answered by onCharacteristicRead through resolveBLEAction with
     * {"value": text}, where the bytes are decoded as GBK, or with a null value when the
     * characteristic is empty. Any parse or UUID error is caught and turned into a failure result.
     */
    public void readCharacteristic(String param, final CallbackContext callbackContext){
        try{
            JSONObject object = JSON.parseObject(param);
            JSONObject charObject = object.getJSONObject("characteristic");
            String uuid = charObject.getString("uuid");

            // Unlike writeCharacteristic, the connection check comes before the uuid check, so a
            // call made without a connection reports the connection problem even when uuid is
            // empty.
            if(mBluetoothGatt == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2){
                BridgeResult bridgeResult = new BridgeResult();
                bridgeResult.setErrorCode(QAP_FAILED);
                bridgeResult.setErrorMsg("cannot read characteristic with no connection or low api");
                callbackContext.fail(bridgeResult);
            }else{
                if( TextUtils.isEmpty(uuid)){
                    BridgeResult bridgeResult = new BridgeResult();
                    bridgeResult.setErrorCode(QAP_FAILED);
                    bridgeResult.setErrorMsg("characteristic uuid is necessary");
                    callbackContext.fail(bridgeResult);
                }else{
                    BluetoothGattCharacteristic previousCharacteristic = null;
                    for(BluetoothGattService service : mBluetoothGatt.getServices()){
                        BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(uuid));
                        if(characteristic != null){
                            previousCharacteristic = characteristic;
                            // Stored before readCharacteristic so the callback can answer it; a
                            // newer read replaces this caller.
                            this.mReadCharacteristicCallback = callbackContext;
                            boolean readResult = mBluetoothGatt.readCharacteristic(characteristic);
                            if(readResult){
                                //read success,nothing todo,wait callback.

                            }else{
                                // Cleared on an immediate refusal so that only this failure answer
                                // reaches the caller.
                                this.mReadCharacteristicCallback = null;
                                BridgeResult bridgeResult = new BridgeResult();
                                bridgeResult.setErrorCode(QAP_FAILED);
                                bridgeResult.setErrorMsg("readCharacteristic failed : " + uuid);
                                callbackContext.fail(bridgeResult);
                            }
                            return;
                        }
                    }

                    if(previousCharacteristic == null){
                        BridgeResult bridgeResult = new BridgeResult();
                        bridgeResult.setErrorCode(QAP_FAILED);
                        bridgeResult.setErrorMsg("can not find characteristic with uuid " + uuid);
                        callbackContext.fail(bridgeResult);
                    }
                }
            }
        }catch (Exception e){
            BridgeResult bridgeResult = new BridgeResult();
            bridgeResult.setErrorCode(QAP_FAILED);
            bridgeResult.setErrorMsg("cannot read characteristic with exception " + e);
            callbackContext.fail(bridgeResult);
        }
    }

    /**
     * Turns local notifications on or off for the characteristic named by characteristic.uuid,
     * then writes the matching notification value into every descriptor of that characteristic.
     * The answer is given synchronously and depends only on the result of
     * setCharacteristicNotification; the descriptor writes are issued without checking their
     * results. Any parse or UUID error is caught and turned into a failure.
     */
    public void setCharacteristicNotify(String param, final CallbackContext callbackContext){
        QAPLogUtils.d(TAG, "setCharacteristicNotify() called with: param = [" + param + "], callbackContext = [" + callbackContext + "]");
        try{
            JSONObject object = JSON.parseObject(param);
            JSONObject charObject = object.getJSONObject("characteristic");
            String uuid = charObject.getString("uuid");
            // enable is read as a string and later passed to Boolean.parseBoolean, so "true" in
            // any letter case enables notifications, while any other text, such as "1" or "yes",
            // disables them.
            String enable = object.getString("enable");

            if( TextUtils.isEmpty(uuid) || TextUtils.isEmpty(enable)){
                BridgeResult bridgeResult = new BridgeResult();
                bridgeResult.setErrorCode(QAP_FAILED);
                bridgeResult.setErrorMsg("both uuid and enable are necessary ");
                callbackContext.fail(bridgeResult);
            }else if(mBluetoothGatt == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2){
                BridgeResult bridgeResult = new BridgeResult();
                bridgeResult.setErrorCode(QAP_FAILED);
                bridgeResult.setErrorMsg("setCharacteristicNotify requires api level 18 but current is  " + android.os.Build.VERSION.SDK_INT);
                callbackContext.fail(bridgeResult);

            }else {
                BluetoothGattCharacteristic previousCharacteristic = null;
                for(BluetoothGattService service : mBluetoothGatt.getServices()){
                    BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(uuid));
                    if(characteristic != null){
                        previousCharacteristic = characteristic;
                        // Local registration comes first; the descriptor writes only happen when
                        // it succeeds.
                        boolean requestResult = mBluetoothGatt.setCharacteristicNotification(characteristic,Boolean.parseBoolean(enable));
                        if(requestResult){
                            List<BluetoothGattDescriptor> characteristicDescriptors =   characteristic.getDescriptors();
                            if(characteristicDescriptors != null && characteristicDescriptors.size() > 0){
                                for(BluetoothGattDescriptor descriptor : characteristicDescriptors){
                                    // Every descriptor receives the same value,
                                    // ENABLE_NOTIFICATION_VALUE or DISABLE_NOTIFICATION_VALUE,
                                    // whatever its UUID.
                                    descriptor.setValue(Boolean.parseBoolean(enable) ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                                    mBluetoothGatt.writeDescriptor(descriptor);
                                }
                            }
                        }
                        // Success is reported as soon as the requests are issued, before any
                        // onDescriptorWrite callback arrives.
                        if(requestResult){
                            BridgeResult bridgeResult = new BridgeResult();
                            bridgeResult.setErrorCode(QAP_SUCCESS);
                            callbackContext.success(bridgeResult);
                        }else{
                            BridgeResult bridgeResult = new BridgeResult();
                            bridgeResult.setErrorCode(QAP_FAILED);
                            bridgeResult.setErrorMsg("can not set characteristic with uuid " + uuid + " to value " + enable);
                            callbackContext.fail(bridgeResult);
                        }
                        return;
                    }
                }

                if(previousCharacteristic == null){
                    BridgeResult bridgeResult = new BridgeResult();
                    bridgeResult.setErrorCode(QAP_FAILED);
                    bridgeResult.setErrorMsg("can not find characteristic with uuid " + uuid);
                    callbackContext.fail(bridgeResult);
                }
            }
        }catch (Exception e) {
            BridgeResult bridgeResult = new BridgeResult();
            bridgeResult.setErrorCode(QAP_FAILED);
            bridgeResult.setErrorMsg("setCharacteristicNotify with exception  " + e );
            callbackContext.fail(bridgeResult);
        }
    }

    /**
     * Releases the shared state only when the destroyed plugin currently owns it, so destroying
     * another plugin leaves an active scan or connection running; no broadcasts are sent and no
     * pending callers are answered.
     */
    public void onDestroy(Context context,String pluginId){
        if(TextUtils.equals(currentPluginId,pluginId)){
            releaseResource(context);
        }
    }

    /**
     * Registers for system adapter state changes through the given context; the null check
     * prevents registering a second receiver.
     */
    private void registerBluetoothStateChangedReceiver(Context context) {
        if (mBluetoothStateChangedReceiver == null) {
            mBluetoothStateChangedReceiver = new BluetoothStateChangedReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            context.registerReceiver(mBluetoothStateChangedReceiver,intentFilter);
        }
    }

    /**
     * The field is cleared even when unregistering throws, for example because the context given
     * differs from the one used to register, so a later open can register afresh.
     */
    private void unregisterBluetoothStateChangedReceiver(Context context) {
        if (mBluetoothStateChangedReceiver != null) {
            try {
                context.unregisterReceiver(mBluetoothStateChangedReceiver);
                mBluetoothStateChangedReceiver = null;
            } catch (Exception e) {
                QAPLogUtils.e(TAG, "unregisterBluetoothStateChangedReceiver: ", e);
                mBluetoothStateChangedReceiver = null;
            }
        }

    }

    /**
     * Shared failure reply for calls made before open, when no adapter is held, or when the device
     * has no Bluetooth adapter.
     */
    private void adapterNotAvailableCallback(CallbackContext callbackContext){
        BridgeResult bridgeResult = new BridgeResult();
        bridgeResult.setErrorCode("QAP_FAILED");
        bridgeResult.setErrorMsg("adapter not available, call open() first ");
        callbackContext.fail(bridgeResult);
    }

    /**
     * Same failure reply as above but with a message supplied by the caller.
     */
    private void adapterNotAvailableCallback(CallbackContext callbackContext,String msg){
        BridgeResult bridgeResult = new BridgeResult();
        bridgeResult.setErrorCode("QAP_FAILED");
        bridgeResult.setErrorMsg(msg);
        callbackContext.fail(bridgeResult);
    }

    /**
     * Receives each scan result, reposts it to the main-thread handler, stores the first sighting
     * per device address in the shared map and sends a BluetoothDevicesFound app broadcast to its
     * plugin with a one-element devices array for that new device.
     */
    @RequiresApi
    public class BLEScanCallback implements BluetoothAdapter.LeScanCallback{

        private Context context;

        private String pluginid;

        public BLEScanCallback(Context context,String pluginid){
            this.context = context;
            this.pluginid = pluginid;
        }

        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A device seen again is skipped, so repeated advertisements neither update
                    // its stored signal strength nor produce another broadcast.
                    if(mScannedDeviceList.containsKey(device.getAddress())){
                        //already found,ignore
                        return;
                    }
                    RSSIBluetoothDevice rssiBluetoothDevice = new RSSIBluetoothDevice(device,rssi);
                    mScannedDeviceList.put(device.getAddress(),rssiBluetoothDevice);
                    JSONObject scannedDevice = new JSONObject();
                    scannedDevice.put("uuid", device.getAddress());
                    scannedDevice.put("name", device.getName());
                    scannedDevice.put("type", "peripheral");
                    scannedDevice.put("rssi", rssi);
                    scannedDevice.put("advertisData", device.getAddress());
                    JSONArray devices = new JSONArray();
                    devices.add(scannedDevice);
                    JSONObject result = new JSONObject();
                    result.put("devices",devices);
                    result.put("event","BluetoothDevicesFound");
                    // Goes to the plugin id captured when this callback was built, which is the
                    // plugin of the first startDiscovery after a release.
                    sendAppEventBroadcast(context, "BluetoothDevicesFound", result,pluginid);
                }
            });
        }
    }

    /**
     * Receives GATT events for the connection opened by doConnect. Every override except
     * onDescriptorWrite reposts its work to the main-thread handler, then either hands the event
     * to resolveBLEAction or fails the matching pending caller with the status code written into
     * the result data.
     */
    @RequiresApi
    public class MyBluetoothGattCallback extends BluetoothGattCallback{

        private final Context context;

        private final String pluginId;

        public MyBluetoothGattCallback(Context context,String pluginId){
            this.context = context;
            this.pluginId = pluginId;
        }

        /**
         * A notification has no pending caller; it is turned into a BluetoothCharacteristicChange
         * app broadcast carrying the new value.
         */
        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
           mHandler.post(new Runnable() {
                @Override
                public void run() {
                    QAPLogUtils.d(TAG, "onCharacteristicChanged() called with: gatt = [" + String.valueOf(gatt) + "], characteristic = [" + String.valueOf(characteristic) + "]");
                    resolveBLEAction(context,ACTION_GATT_CHARACTERISTICS_CHANGED,characteristic,pluginId);
                }
            });
        }

        /**
         * On GATT_SUCCESS the value is delivered to the read caller through resolveBLEAction; any
         * other status fails that caller, with the status text placed in the data field rather
         * than the message.
         */
        @Override
        public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    QAPLogUtils.d(TAG, "onCharacteristicRead() called with: gatt = [" + String.valueOf(gatt) + "], characteristic = [" + String.valueOf(characteristic) + "], status = [" + status + "]");
                    if(status == BluetoothGatt.GATT_SUCCESS){
                        resolveBLEAction(context,ACTION_DATA_AVAILABLE,characteristic,pluginId);
                    }else{
                        if(mReadCharacteristicCallback != null){
                            BridgeResult bridgeResult = new BridgeResult();
                            bridgeResult.setData("read error with status code " + status);
                            bridgeResult.setErrorCode(QAP_FAILED);
                            mReadCharacteristicCallback.fail(bridgeResult);
                            mReadCharacteristicCallback = null;
                        }
                    }
                }
            });

        }

        /**
         * On GATT_SUCCESS resolveBLEAction answers the write caller; any other status fails that
         * caller with the status text in the data field.
         */
        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    QAPLogUtils.d(TAG, "onCharacteristicWrite() called with: gatt = [" + String.valueOf(gatt) + "], characteristic = [" + String.valueOf(characteristic) + "], status = [" + status + "]");
                    if(status == BluetoothGatt.GATT_SUCCESS){
                        resolveBLEAction(context,ACTION_DATA_WRITE_SUCCESS,characteristic,pluginId);
                    }else{
                        if(mWriteCharacteristicCallback != null){
                            BridgeResult bridgeResult = new BridgeResult();
                            bridgeResult.setErrorCode(QAP_FAILED);
                            bridgeResult.setData("write error with status code " + status);
                            mWriteCharacteristicCallback.fail(bridgeResult);
                            mWriteCharacteristicCallback = null;
                        }

                    }
                }
            });

        }

        /**
         * Maps connection events onto resolveBLEAction. A newState of 2 resolves a connect and 0
         * resolves a disconnect, which may start a reconnect; any other value, such as 1 or 3,
         * fails both the pending connect and disconnect callers and forgets them.
         */
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    QAPLogUtils.d(TAG, "onConnectionStateChange() called with: gatt = [" + String.valueOf(gatt) + "], status = [" + status + "], newState = [" + newState + "]");
                    if(newState == STATE_CONNECTED){
                        // The status is passed on as decimal text, for example 0 becomes "0", so
                        // that resolveBLEAction can compare it with "133".
                        resolveBLEAction(context,ACTION_GATT_CONNECTED,pluginId,""+status);
                    }else if(newState == STATE_DISCONNECTED){
                        resolveBLEAction(context,ACTION_GATT_DISCONNECTED,pluginId,""+status);
                    } else {
                        if(mConnectCallbackContext!= null){
                            BridgeResult bridgeResult = new BridgeResult();
                            bridgeResult.setData("connect error with status code " + status);
                            bridgeResult.setErrorCode(QAP_FAILED);
                            mConnectCallbackContext.callbackContext.fail(bridgeResult);
                            mConnectCallbackContext = null;
                        }
                        if(mDisConnectCallbackContext != null){
                            BridgeResult bridgeResult = new BridgeResult();
                            bridgeResult.setData("connect error with status code " + status);
                            bridgeResult.setErrorCode(QAP_FAILED);
                            mDisConnectCallbackContext.fail(bridgeResult);
                            mDisConnectCallbackContext = null;
                        }
                    }
                }
            });
        }

        /**
         * Runs directly on the callback thread without reposting and only logs; nothing waits for
         * descriptor writes, including those issued by setCharacteristicNotify.
         */
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            QAPLogUtils.d(TAG, "onDescriptorWrite() called with: gatt = [" + gatt + "], descriptor = [" + descriptor + "], status = [" + status + "]");
            super.onDescriptorWrite(gatt, descriptor, status);
        }

        /**
         * Completes a getServices request. On GATT_SUCCESS the waiting caller receives the service
         * list and, whether or not anyone was waiting, service and characteristic broadcasts are
         * sent to the plugin. Statuses 129 and 133 fail the caller just like every other status,
         * but additionally log an error.
         */
        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    QAPLogUtils.d(TAG, "onServicesDiscovered() called with: gatt = [" + String.valueOf(gatt) + "], status = [" + status + "]");
                    switch(status){
                        case BluetoothGatt.GATT_SUCCESS:
                            // onServicesCallback reads mBluetoothGatt, so the caller is answered
                            // only while the connection object still exists.
                            if(mGetServiceCallbackContext != null && mBluetoothGatt != null){
                                onServicesCallback(mGetServiceCallbackContext);
                                mGetServiceCallbackContext = null;
                            }
                            resolveBLEAction(context,ACTION_GATT_SERVICES_DISCOVERED,pluginId,""+status);
                            break;
                        case 129:
                        case 133:
                            if(mGetServiceCallbackContext != null){
                                BridgeResult bridgeResult = new BridgeResult();
                                bridgeResult.setData("read error with status code " + status);
                                bridgeResult.setErrorCode(QAP_FAILED);
                                mGetServiceCallbackContext.fail(bridgeResult);
                                mGetServiceCallbackContext = null;
                            }
                            QAPLogUtils.e("onServicesDiscovered + status" + status);
                            break;
                        default:
                            if(mGetServiceCallbackContext != null){
                                BridgeResult bridgeResult = new BridgeResult();
                                bridgeResult.setData("read error with status code " + status);
                                bridgeResult.setErrorCode(QAP_FAILED);
                                mGetServiceCallbackContext.fail(bridgeResult);
                                mGetServiceCallbackContext = null;
                            }
                            break;

                    }
                }
            });


        }
    }

    /**
     * Answers a getServices caller with {"services":[{uuid,type,isPrimary}, ...]} built from the
     * cached services; below API level 18 it still answers success, with an empty list.
     */
    private void onServicesCallback(CallbackContext callbackContext){
        JSONObject serviceResult = new JSONObject();
        JSONArray serviceArray = new JSONArray();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
            List<BluetoothGattService> serviceList = mBluetoothGatt.getServices();
            for(BluetoothGattService service:serviceList){
                JSONObject serviceDetails = new JSONObject();
                serviceDetails.put("uuid",service.getUuid().toString());
                serviceDetails.put("type","service");
                serviceDetails.put("isPrimary",service.getType() == BluetoothGattService.SERVICE_TYPE_PRIMARY);
                serviceArray.add(serviceDetails);
            }
        }

        serviceResult.put("services",serviceArray);
        BridgeResult bridgeResult = new BridgeResult();
        bridgeResult.setErrorCode(QAP_SUCCESS);
        bridgeResult.setData(serviceResult);
        callbackContext.success(bridgeResult);
    }

    /**
     * Handles connection events. Connected broadcasts the device and answers the connect caller.
     * Disconnected closes the GATT object, then either schedules a reconnect for status "133" or
     * fails the connect caller, broadcasts the loss of the device and answers the disconnect
     * caller. Services-discovered sends the service and characteristic lists to the plugin.
     */
    private void resolveBLEAction(final Context context,String action,final String pluginId,final String status){
        // These literals have the same text as ACTION_GATT_CONNECTED, ACTION_GATT_DISCONNECTED and
        // ACTION_GATT_SERVICES_DISCOVERED.
        if("com.qap.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)){
            // The global broadcast goes out before the caller is answered; with no recorded device
            // the broadcast is skipped but the caller is still answered.
            if(mConnectBluetoothDevice != null){
                JSONObject object = new JSONObject();
                object.put("connected", true);
                object.put("event", "BluetoothConnectionChange");
                JSONObject deviceInfo = new JSONObject();
                deviceInfo.put("uuid", mConnectBluetoothDevice.bluetoothDevice.getAddress());
                deviceInfo.put("name", mConnectBluetoothDevice.bluetoothDevice.getName());
                deviceInfo.put("type", "peripheral");
                deviceInfo.put("rssi", mConnectBluetoothDevice.rssi);
                object.put("device", deviceInfo);
                sendGlobalEventBroadcast(context, "BluetoothConnectionChange", object);
            }
            // Clearing the wrapper also discards its retry count, so the next connect starts again
            // from zero.
            if(mConnectCallbackContext!= null){
                BridgeResult statusResult = new BridgeResult();
                statusResult.setErrorCode(QAP_SUCCESS);
                mConnectCallbackContext.callbackContext.success(statusResult);
                mConnectCallbackContext = null;
            }
        }else if("com.qap.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)){
            // The old GATT object is closed and dropped before any retry, so doConnect always
            // opens a fresh connection.
            if(mBluetoothGatt != null){
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
                    mBluetoothGatt.close();
                    mBluetoothGatt = null;
                }
            }

            if(mConnectCallbackContext!= null){
                // status 133: retry the connection a few times with growing delay
                if(TextUtils.equals(status,"133") && (mConnectCallbackContext.retryTimes <= 2)){
                    QAPLogUtils.d(TAG, "resolveBLEAction: 133 retry times =  "+ mConnectCallbackContext.retryTimes);
                    // During a retry the connect caller is not answered and no disconnect
                    // broadcast is sent, so listeners see only the final outcome.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                // Incremented before doConnect, so the count already reflects this
                                // attempt when its own result arrives.
                                mConnectCallbackContext.retryTimes++;
                                doConnect(context,mConnectCallbackContext.callbackContext,mConnectBluetoothDevice,pluginId);
                            }catch (Exception e){
                                e.printStackTrace();
                                BridgeResult bridgeResult = new BridgeResult();
                                bridgeResult.setData("connect error with status code " + status + " and retry failed " + e.getMessage());
                                bridgeResult.setErrorCode(QAP_FAILED);
                                mConnectCallbackContext.callbackContext.fail(bridgeResult);
                                mConnectCallbackContext = null;
                                if(mConnectBluetoothDevice != null){
                                    JSONObject object = new JSONObject();
                                    object.put("connected", false);
                                    object.put("event", "BluetoothConnectionChange");
                                    JSONObject deviceInfo = new JSONObject();
                                    deviceInfo.put("uuid", mConnectBluetoothDevice.bluetoothDevice.getAddress());
                                    deviceInfo.put("name", mConnectBluetoothDevice.bluetoothDevice.getName());
                                    deviceInfo.put("type", "peripheral");
                                    deviceInfo.put("rssi", mConnectBluetoothDevice.rssi);
                                    object.put("device", deviceInfo);
                                    mConnectBluetoothDevice = null;
                                    sendGlobalEventBroadcast(context, "BluetoothConnectionChange", object);
                                }

                            }
                        }
                    }, mConnectCallbackContext.retryTimes * 200);
                    // Leaves out the device broadcast and the disconnect-caller answer, since the
                    // connection is still being re-established.
                    return;
                }

                // Reached for any status other than "133", or once the retries are used up; the
                // status text goes into the data field.
                BridgeResult bridgeResult = new BridgeResult();
                bridgeResult.setData("connect error with status code " + status);
                bridgeResult.setErrorCode(QAP_FAILED);
                mConnectCallbackContext.callbackContext.fail(bridgeResult);
                mConnectCallbackContext = null;
            }

            // The device is forgotten before the broadcast is sent, after its description has
            // already been copied into the payload.
            if(mConnectBluetoothDevice != null){
                JSONObject object = new JSONObject();
                object.put("connected", false);
                object.put("event", "BluetoothConnectionChange");
                JSONObject deviceInfo = new JSONObject();
                deviceInfo.put("uuid", mConnectBluetoothDevice.bluetoothDevice.getAddress());
                deviceInfo.put("name", mConnectBluetoothDevice.bluetoothDevice.getName());
                deviceInfo.put("type", "peripheral");
                deviceInfo.put("rssi", mConnectBluetoothDevice.rssi);
                object.put("device", deviceInfo);
                mConnectBluetoothDevice = null;
                sendGlobalEventBroadcast(context, "BluetoothConnectionChange", object);
            }

            // A pending disconnect caller receives success only after the connection broadcast has
            // gone out.
            if(mDisConnectCallbackContext != null){
                BridgeResult statusResult = new BridgeResult();
                statusResult.setErrorCode(QAP_SUCCESS);
                mDisConnectCallbackContext.success(statusResult);
                mDisConnectCallbackContext = null;
            }
        }else if("com.qap.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)){
            // Checked again because this runs later on the main thread, where the connection may
            // already have been closed.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 || mBluetoothGatt == null) {
                QAPLogUtils.d("ACTION GATT SERVICE FOUND BUT API IS TOO LOW");
                return;
            }
            // A single pass builds two lists: the services, and a flattened list of every
            // characteristic, each embedding the same object as its parent service.
            List<BluetoothGattService> gattServices = mBluetoothGatt.getServices();

            JSONArray services = new JSONArray();
            JSONArray characteristics = new JSONArray();
            for (BluetoothGattService gattService : gattServices) {
                JSONObject serviceObject = new JSONObject();
                serviceObject.put("uuid", gattService.getUuid().toString());
                serviceObject.put("type", "service");
                serviceObject.put("isPrimary", gattService.getType() == BluetoothGattService.SERVICE_TYPE_PRIMARY);
                services.add(serviceObject);
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();

                for (BluetoothGattCharacteristic characteristic : gattCharacteristics) {

                    JSONObject characteristicObject = new JSONObject();
                    characteristicObject.put("uuid", characteristic.getUuid().toString());
                    characteristicObject.put("type", "characteristic");
                    characteristicObject.put("readable", (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) > 0);
                    characteristicObject.put("writable", (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0
                            || (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0);
                    characteristicObject.put("notifiable", (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0);
                    characteristicObject.put("broadcast", (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_BROADCAST) > 0);
                    characteristicObject.put("service", serviceObject);
                    characteristics.add(characteristicObject);
                }
            }
            JSONObject object = new JSONObject();
            object.put("services", services);
            object.put("event", "BluetoothServiceFound");
            // Two separate app broadcasts are sent, services first and characteristics second,
            // both to the plugin bound to the GATT callback.
            sendAppEventBroadcast(context, "BluetoothServiceFound", object, pluginId);
            JSONObject object2 = new JSONObject();
            object2.put("characteristics", characteristics);
            object2.put("event", "BluetoothCharacteristicFound");
            sendAppEventBroadcast(context, "BluetoothCharacteristicFound", object2, pluginId);
        }
    }

    /**
     * Handles characteristic events. Below API level 18 it fails any pending read or write caller
     * and ignores notifications. Otherwise it broadcasts notification payloads, answers the read
     * caller with the GATT value decoded as GBK text, or answers the write caller with an empty
     * success.
     */
    private void resolveBLEAction(Context context,String action,BluetoothGattCharacteristic characteristic,String pluginId){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if(ACTION_GATT_CHARACTERISTICS_CHANGED.equals(action)) {
                QAPLogUtils.d(TAG,"resolveBLEAction: android api not support"+action);
            }else if(ACTION_DATA_AVAILABLE.equals(action)) {
                if(mReadCharacteristicCallback != null){
                    BridgeResult bridgeResult = new BridgeResult();
                    bridgeResult.setErrorCode(QAP_FAILED);
                    bridgeResult.setErrorMsg("android api not support");
                    mReadCharacteristicCallback.fail(bridgeResult);
                    mReadCharacteristicCallback = null;
                }
            }else if(ACTION_DATA_WRITE_SUCCESS.equals(action)){
                if(mWriteCharacteristicCallback != null){
                    BridgeResult bridgeResult = new BridgeResult();
                    bridgeResult.setErrorCode(QAP_FAILED);
                    bridgeResult.setErrorMsg("android api not support");
                    mWriteCharacteristicCallback.fail(bridgeResult);
                    mWriteCharacteristicCallback = null;
                }
            }
            return;
        }
        // Builds {"value", "event", "characteristic":{flags, "service"}}; the characteristic's own
        // service is taken from getService(), so no lookup by UUID is needed.
        if (ACTION_GATT_CHARACTERISTICS_CHANGED.equals(action)) {
            JSONObject characteristicValue = new JSONObject();
            final byte[] data = characteristic.getValue();
            // An empty or null value leaves the "value" key out entirely, while a read in the same
            // situation sends the key with a null value.
            if (data != null && data.length > 0) {
                characteristicValue.put("value", new String(data, Charset.forName("GBK")));
            }
            characteristicValue.put("event", "BluetoothCharacteristicChange");

            JSONObject characteristicObject = new JSONObject();
            characteristicObject.put("uuid", characteristic.getUuid().toString());
            characteristicObject.put("type", "characteristic");
            characteristicObject.put("readable", (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) > 0);
            characteristicObject.put("writable", (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0
                    || (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0);
            characteristicObject.put("notifiable", (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0);
            characteristicObject.put("broadcast", (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_BROADCAST) > 0);

            JSONObject serviceObject = new JSONObject();
            serviceObject.put("uuid", characteristic.getService().getUuid().toString());
            serviceObject.put("type", "service");
            serviceObject.put("isPrimary", characteristic.getService().getType() == BluetoothGattService.SERVICE_TYPE_PRIMARY);

            characteristicObject.put("service", serviceObject);
            characteristicValue.put("characteristic", characteristicObject);
            characteristicValue.put("event", "BluetoothCharacteristicChange");
            sendAppEventBroadcast(context, "BluetoothCharacteristicChange", characteristicValue, pluginId);
        } else if (ACTION_DATA_AVAILABLE.equals(action)) {
            final byte[] data = characteristic.getValue();
            // The read caller is answered even when the value is empty, with a null value.
            String value = null;
            if (data != null && data.length > 0) {
                value = new String(data, Charset.forName("GBK"));
            }
            // A result that arrives with no waiting caller is only logged, which happens, for
            // example, after the caller was already failed or replaced.
            if (mReadCharacteristicCallback != null) {
                JSONObject result = new JSONObject();
                result.put("value", value);
                BridgeResult bridgeResult = new BridgeResult();
                bridgeResult.setData(result);
                bridgeResult.setErrorCode(QAP_SUCCESS);
                mReadCharacteristicCallback.success(bridgeResult);
                mReadCharacteristicCallback = null;
            }else{
                QAPLogUtils.e(TAG,"resolveBLEAction: mReadCharacteristicCallback is null");
            }
        }else if(ACTION_DATA_WRITE_SUCCESS.equals(action)){
            // Write success carries no data; the caller learns only that the device acknowledged
            // the write.
            if(mWriteCharacteristicCallback != null){
                QAPLogUtils.d("write success callback " + characteristic.getUuid().toString());
                BridgeResult bridgeResult = new BridgeResult();
                bridgeResult.setErrorCode(QAP_SUCCESS);
                mWriteCharacteristicCallback.success(bridgeResult);
                mWriteCharacteristicCallback = null;
            }else{
                QAPLogUtils.e(TAG,"resolveBLEAction: mWriteCharacteristicCallback is null");
            }
        }
    }

    /**
     * Tears down in an order that matters: the scan is stopped while the adapter and scan callback
     * are still held, then the adapter, discovering flag and scan map are reset, the GATT
     * connection is disconnected and closed, both callbacks are dropped so the next scan or
     * connect rebuilds them with the current context and plugin id, and the receiver is
     * unregistered. Pending caller fields and mConnectBluetoothDevice are left as they are; close
     * reads the latter afterwards.
     */
    private void releaseResource(Context context){
        int currentSDKVersion = Build.VERSION.SDK_INT;
        if(mBluetoothAdapter != null){
            // stopLeScan needs both the adapter and the scan callback, so it must run before
            // either of them is set to null below.
            if(mBluetoothAdapter.isDiscovering() || isDiscovering){
                if(currentSDKVersion>=18){
                    mBluetoothAdapter.stopLeScan((BluetoothAdapter.LeScanCallback)mBLEScanCallback);
                }
            }
        }
        // From here on every entry point reports that open has not been called, until the next
        // successful open.
        this.mBluetoothAdapter = null;
        isDiscovering = false;
        mScannedDeviceList.clear();

        if(mBluetoothGatt != null){
            if( currentSDKVersion>= 18){
                // disconnect is issued before close; because close follows directly, the GATT
                // callback may not report the disconnect afterwards.
                mBluetoothGatt.disconnect();
                mBluetoothGatt.close();
            }
            mBluetoothGatt = null;
        }

        if(mBLEScanCallback != null){
            mBLEScanCallback = null;
        }

        if(bluetoothGattCallback != null){
            bluetoothGattCallback = null;
        }

        unregisterBluetoothStateChangedReceiver(context);
    }

    /**
     * Relays system adapter state changes as global BluetoothStateChange broadcasts, but only for
     * the final states: turning on or turning off is ignored, while STATE_OFF produces available
     * false and discovering false.
     */
    public class BluetoothStateChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                return;
            }

            // A missing extra defaults to STATE_OFF, which is then reported as unavailable.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
            if(state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF){

                JSONObject object = new JSONObject();
                object.put("available", state == BluetoothAdapter.STATE_ON);
                // Discovering is true only when the adapter just turned on, the manager is open
                // and either the adapter or the local flag shows a running scan.
                object.put("discovering", (state == BluetoothAdapter.STATE_ON) && mBluetoothAdapter != null && (mBluetoothAdapter.isDiscovering() || isDiscovering));
                object.put("event", "BluetoothStateChange");
                sendGlobalEventBroadcast(context, "BluetoothStateChange", object);

            }
        }
    }

    /**
     * Sends an in-process LocalBroadcastManager intent on the global action, which every plugin
     * can receive. key names the event, and the payload is wrapped as {"info": object} and
     * serialized to a JSON string, for example
     * {"info":{"available":true,"discovering":false,"event":"BluetoothStateChange"}}.
     */
    private void sendGlobalEventBroadcast(Context context, String key, JSONObject object) {
        QAPLogUtils.d(TAG, "sendGlobalEventBroadcast() called with: mContext = [" + context + "], key = [" + key + "], object = [" + object + "]");
        Intent intent = new Intent("com.taobao.qianniu.qap.broadcast.action_global");
        intent.putExtra("com.taobao.qianniu.qap.broadcast.key", key);

        JSONObject result = new JSONObject();
        result.put("info", object);
        intent.putExtra("com.taobao.qianniu.qap.broadcast.value", result.toJSONString());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Same wrapping as the global broadcast, but the action ends with the plugin id, so for an id
     * of "p1" only receivers of the action ending in "action_app_p1" get it; the type extra is
     * always 0.
     */
    private void sendAppEventBroadcast(Context context, String key, JSONObject object, String pluginId) {
        QAPLogUtils.d(TAG, "sendAppEventBroadcast() called with: mContext = [" + context + "], key = [" + key + "], object = [" + object + "], pluginId = [" + pluginId + "]");
        Intent intent = new Intent("com.taobao.qianniu.qap.broadcast.action_app_" + pluginId);
        intent.putExtra("com.taobao.qianniu.qap.broadcast.key", key);
        intent.putExtra("com.taobao.qianniu.qap.broadcast.type", 0);

        JSONObject result = new JSONObject();
        result.put("info", object);
        intent.putExtra("com.taobao.qianniu.qap.broadcast.value", result.toJSONString());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
    /**
     * Opens a GATT connection to the device and leaves the answer to onConnectionStateChange,
     * failing immediately only when no GATT object is returned or the API level is below 18. The
     * GATT callback is built once and reused, and the caller is stored in the retry wrapper. The
     * connectGatt variant depends on the API level: 23 and above pass TRANSPORT_LE directly, 21
     * and 22 reach the four-argument overload by reflection and fall back to the three-argument
     * one, and 18 to 20 use the three-argument one.
     */
    private void doConnect(Context mContext,CallbackContext callbackContext, RSSIBluetoothDevice bluetoothDevice, String pluginId) {
        QAPLogUtils.d(TAG, "doConnect() called with: mContext = [" + mContext + "], callbackContext = [" + callbackContext + "], bluetoothDevice = [" + bluetoothDevice + "], pluginId = [" + pluginId + "]");
        int currentSDKVersion = android.os.Build.VERSION.SDK_INT;

        // Because the callback is reused, its context and plugin id come from the first connect
        // after a release, even when a later connect is made with different values.
        if(bluetoothGattCallback == null && currentSDKVersion >= 18 ){
            bluetoothGattCallback = new MyBluetoothGattCallback(mContext,pluginId);
        }

        if(bluetoothGattCallback != null){
            // A retry finds the wrapper still set, so only the caller is swapped and retryTimes
            // keeps counting; a fresh connect after a finished one gets a new wrapper because
            // completion sets it to null.
            if(mConnectCallbackContext==null){
                mConnectCallbackContext = new BLECallbackContextWrapper(callbackContext);
            }else{
                //每次连接，使用新的回调
                mConnectCallbackContext.callbackContext = callbackContext;
            }
            QAPLogUtils.d(TAG,"doConnect: "+bluetoothDevice.bluetoothDevice.getAddress());
            if(currentSDKVersion >= 23){

                // autoConnect false asks for a direct connection attempt, and TRANSPORT_LE forces
                // the Low Energy transport on dual-mode devices.
                mBluetoothGatt = bluetoothDevice.bluetoothDevice.connectGatt(mContext,false,bluetoothGattCallback,BluetoothDevice.TRANSPORT_LE);
            }else if(currentSDKVersion >= 21){
                Method BluetoothGattMethod = null;
                try{
                    BluetoothGattMethod = bluetoothDevice.bluetoothDevice.getClass().getMethod("connectGatt", Context.class,boolean.class,BluetoothGattCallback.class,int.class);
                }catch (NoSuchMethodException e){
                    e.printStackTrace();
                }
                try{
                    // InvocationTargetException wraps an exception thrown inside connectGatt
                    // itself; every fallback below uses the three-argument overload, which picks
                    // the transport by default.
                    mBluetoothGatt = (BluetoothGatt)BluetoothGattMethod.invoke(bluetoothDevice.bluetoothDevice, mContext, false, bluetoothGattCallback,BluetoothDevice.TRANSPORT_LE);
                }catch(IllegalAccessException e){
                    mBluetoothGatt = bluetoothDevice.bluetoothDevice.connectGatt(mContext,false,bluetoothGattCallback);
                    QAPLogUtils.e(TAG, "doConnect: ", e);
                    e.printStackTrace();
                }catch(IllegalArgumentException e){
                    mBluetoothGatt = bluetoothDevice.bluetoothDevice.connectGatt(mContext,false,bluetoothGattCallback);
                    e.printStackTrace();
                    QAPLogUtils.e(TAG, "doConnect: ", e);
                }catch(InvocationTargetException e){
                    mBluetoothGatt = bluetoothDevice.bluetoothDevice.connectGatt(mContext,false,bluetoothGattCallback);
                    e.printStackTrace();
                    QAPLogUtils.e(TAG, "doConnect: ", e);
                }
            }else if(currentSDKVersion >= 18){
                mBluetoothGatt = bluetoothDevice.bluetoothDevice.connectGatt(mContext,false,bluetoothGattCallback);
            }else{
                mBluetoothGatt = null;
                BridgeResult bridgeResult = new BridgeResult();
                bridgeResult.setErrorCode(QAP_FAILED);
                bridgeResult.setErrorMsg("connect required api level 18 ,but current is " + android.os.Build.VERSION.SDK_INT);
                callbackContext.fail(bridgeResult);
                mConnectCallbackContext = null;
                return;
            }
            // A null GATT means the request was not accepted, so the caller fails now and the
            // wrapper is cleared; otherwise the result arrives later in onConnectionStateChange.
            if(mBluetoothGatt == null){
                BridgeResult bridgeResult = new BridgeResult();
                bridgeResult.setErrorCode(QAP_FAILED);
                bridgeResult.setErrorMsg("device connect failed");
                callbackContext.fail(bridgeResult);
                mConnectCallbackContext = null;
            }
        }else {
            BridgeResult bridgeResult = new BridgeResult();
            bridgeResult.setErrorCode(QAP_FAILED);
            bridgeResult.setErrorMsg("device connect failed");
            callbackContext.fail(bridgeResult);
            mConnectCallbackContext = null;
        }
    }

    /**
     * Pairs the pending connect caller with retryTimes, the count of reconnects made after status
     * 133; resolveBLEAction uses the count to compute the retry delay and increments it when a
     * retry runs.
     */
    public class BLECallbackContextWrapper{
        public CallbackContext callbackContext;
        public volatile int retryTimes = 0;
        public BLECallbackContextWrapper(CallbackContext context){
            this.callbackContext = context;
            this.retryTimes = 0;
        }
    }

    /**
     * A scanned device together with the signal strength, in dBm, reported at its first sighting;
     * the value is not refreshed by later advertisements and appears as rssi in device payloads.
     */
    public class RSSIBluetoothDevice{
        public BluetoothDevice bluetoothDevice;
        public int rssi;
        public RSSIBluetoothDevice(BluetoothDevice bluetoothDevice,int rssi){
            this.bluetoothDevice = bluetoothDevice;
            this.rssi = rssi;
        }
    }
}
