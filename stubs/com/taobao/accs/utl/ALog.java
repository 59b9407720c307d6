// Stand-in for the push channel SDK's log switch: whether its lines go to the file log.
package com.taobao.accs.utl;

public class ALog {
    public static volatile boolean isUseTlog = true;

    public static void setUseTlog(boolean use) {
        isUseTlog = use;
    }
}
