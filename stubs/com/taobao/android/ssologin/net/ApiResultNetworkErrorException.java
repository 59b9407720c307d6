// Stand-in for the single sign-on SDK: a sign-on that failed on the network.
package com.taobao.android.ssologin.net;

public class ApiResultNetworkErrorException extends Exception {
}
