// Stand-in for the hybrid web container's environments (WindVane).
package android.taobao.windvane.config;

public enum EnvEnum {
    ONLINE, PRE, DAILY
}
