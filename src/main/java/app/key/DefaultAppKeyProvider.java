/*
 * Behaves exactly like AppKeyProvider, passing the channel straight to its constructor and
 * overriding nothing.
 */
package app.key;

import com.alibaba.surgeon.bridge.ISurgeon;

public class DefaultAppKeyProvider extends AppKeyProvider {
    public DefaultAppKeyProvider(int channel) {
        super(channel);
    }

    private static transient ISurgeon $surgeonFlag;
}
