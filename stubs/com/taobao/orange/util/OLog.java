// Stand-in for the remote-config SDK's log switch: whether its lines go to the file log.
package com.taobao.orange.util;

public class OLog {
    public static volatile boolean isUseTlog = false;
}
