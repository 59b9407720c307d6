/* Stand-in for the hybrid web container's network choice (WindVane, not rebuilt): which requests go through the host's network; none here. */
package android.taobao.windvane.extra.uc;

public class AliNetworkDecider {
    public int chooseNetwork(String url) {
        return 0;
    }
}
