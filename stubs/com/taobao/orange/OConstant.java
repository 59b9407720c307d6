/*
 * Stand-in for the remote-config SDK's constants: the server environments that it can be set to.
 */
package com.taobao.orange;

public class OConstant {
    public enum ENV {
        ONLINE,
        PREPARE,
        TEST
    }
}
