/*
 * Maps the platform's network state onto the probes' terms. getConnectionType turns a connected
 * flag, a type and a subtype into a ConnectionType, and getTypeName turns that into a short
 * string. NetworkHelper joins the two to describe a Network as JSON. NetworkHelper can also hold
 * one request for a cellular network with internet, and while that network is available,
 * getNetwork, getNetId and the JSON describe it instead of the active network.
 */
package com.weltetor.alvinia;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSONObject;

import alvinia.AlviNiaUtils;

/**
 * The probes' view of the device's networks: which networks there are, their kind and id, and a
 * request for the cellular network.
 */
public class Channel {

    /**
     * The kinds a network is sorted into; CONNECTION_UNKNOWN_CELLULAR covers a mobile subtype that
     * none of the cases name.
     */
    public enum ConnectionType {
        CONNECTION_NONE, CONNECTION_WIFI, CONNECTION_ETHERNET, CONNECTION_VPN, CONNECTION_2G,
        CONNECTION_3G, CONNECTION_4G, CONNECTION_5G, CONNECTION_UNKNOWN_CELLULAR, CONNECTION_UNKNOWN
    }

    /**
     * Uses the application's context from AlviNiaUtils, not a caller's.
     */
    public static Network[] getNetworks() {
        return connectivity(AlviNiaUtils.getApplication()).getAllNetworks();
    }

    /**
     * The network's handle serves as its id; a null network gives -1.
     */
    public static long getNetId(Network network) {
        return network == null ? -1L : network.getNetworkHandle();
    }

    /**
     * Not connected wins over type, so (false, TYPE_WIFI, any) is CONNECTION_NONE. For a connected
     * mobile network the subtype decides, e.g. (true, TYPE_MOBILE, NETWORK_TYPE_LTE) gives
     * CONNECTION_4G.
     */
    public static ConnectionType getConnectionType(boolean connected, int type, int subType) {
        if (!connected) {
            return ConnectionType.CONNECTION_NONE;
        }
        switch (type) {
            case ConnectivityManager.TYPE_WIFI:
                return ConnectionType.CONNECTION_WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return ConnectionType.CONNECTION_ETHERNET;
            case ConnectivityManager.TYPE_VPN:
                return ConnectionType.CONNECTION_VPN;
            case ConnectivityManager.TYPE_MOBILE:
                break;
            default:
                // Any other type, such as Bluetooth, is CONNECTION_UNKNOWN without looking at the
                // subtype.
                return ConnectionType.CONNECTION_UNKNOWN;
        }
        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return ConnectionType.CONNECTION_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return ConnectionType.CONNECTION_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return ConnectionType.CONNECTION_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return ConnectionType.CONNECTION_5G;
            default:
                return ConnectionType.CONNECTION_UNKNOWN_CELLULAR;
        }
    }

    /**
     * These names fill the JSON's "type" field; CONNECTION_UNKNOWN falls to the default "unknown".
     */
    public static String getTypeName(ConnectionType type) {
        switch (type) {
            case CONNECTION_WIFI: return "wifi";
            case CONNECTION_ETHERNET: return "ethernet";
            case CONNECTION_VPN: return "vpn";
            case CONNECTION_2G: return "2g";
            case CONNECTION_3G: return "3g";
            case CONNECTION_4G: return "4g";
            case CONNECTION_5G: return "5g";
            case CONNECTION_UNKNOWN_CELLULAR: return "cellular";
            case CONNECTION_NONE: return "none";
            default: return "unknown";
        }
    }

    static ConnectivityManager connectivity(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** A network's state: connected, type and subtype as the platform gives them. */
    public static class NetInfo {
        private final boolean connected;
        private final int type;
        private final int subType;

        /**
         * A null info reads as not connected with type and subtype -1, which getConnectionType
         * reports as CONNECTION_NONE.
         */
        NetInfo(NetworkInfo info) {
            connected = info != null && info.isConnected();
            type = info == null ? -1 : info.getType();
            subType = info == null ? -1 : info.getSubtype();
        }

        public boolean isConnected() {
            return connected;
        }

        public int getType() {
            return type;
        }

        public int getSubType() {
            return subType;
        }
    }

    /** Reads the networks' state and holds the one cellular request it makes until released. */
    public static class NetworkHelper {
        private final ConnectivityManager manager;
        private ConnectivityManager.NetworkCallback request;
        /**
         * Written by the request's callbacks, which may run on another thread than the readers of
         * getNetwork, hence volatile.
         */
        private volatile Network requested;

        public NetworkHelper(Context context) {
            manager = connectivity(context);
        }

        public NetInfo getNetInfo(Network network) {
            return new NetInfo(network == null ? null : manager.getNetworkInfo(network));
        }

        /** The requested network once it is available, else the active one. */
        public Network getNetwork() {
            return requested != null ? requested : manager.getActiveNetwork();
        }

        public NetInfo getCurrentNetInfo() {
            return getNetInfo(getNetwork());
        }

        public NetInfo getActiveNetInfo() {
            return new NetInfo(manager.getActiveNetworkInfo());
        }

        public long getNetId() {
            return Channel.getNetId(getNetwork());
        }

        public JSONObject getNetworkJson() {
            return getNetworkJson(getNetwork());
        }

        /**
         * E.g. a connected Wi-Fi network gives {"netId": its handle, "type": "wifi", "connected":
         * true}, and null gives netId -1, type "none" and connected false.
         */
        public JSONObject getNetworkJson(Network network) {
            NetInfo info = getNetInfo(network);
            JSONObject json = new JSONObject();
            json.put("netId", Channel.getNetId(network));
            json.put("type", getTypeName(getConnectionType(info.isConnected(), info.getType(), info.getSubType())));
            json.put("connected", info.isConnected());
            return json;
        }

        public boolean hasInternet(Network network) {
            // A null network or missing capabilities count as no internet.
            NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }

        /**
         * Wraps the caller's callback so that requested is updated before the caller hears of the
         * network; only onAvailable and onLost are forwarded.
         */
        public void requestNetwork(final ConnectivityManager.NetworkCallback callback) {
            // Drops any earlier request first, so only one callback stays registered with the
            // manager.
            release();
            request = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    requested = network;
                    callback.onAvailable(network);
                }

                @Override
                public void onLost(Network network) {
                    requested = null;
                    callback.onLost(network);
                }
            };
            // Asks for a cellular network with internet; the request stays until release.
            manager.requestNetwork(new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .build(), request);
        }

        /**
         * Does nothing when no request is held. Otherwise it unregisters the callback and clears
         * requested, so getNetwork returns the active network again.
         */
        public void release() {
            if (request != null) {
                manager.unregisterNetworkCallback(request);
                request = null;
                requested = null;
            }
        }
    }
}
