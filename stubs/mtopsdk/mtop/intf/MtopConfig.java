// Stand-in for the gateway SDK's settings of one gateway instance (outside code; the field names
// are the ones that the app's callers use).
package mtopsdk.mtop.intf;

import mtopsdk.mtop.domain.EnvModeEnum;

public class MtopConfig {
    /** The environment. */
    public volatile EnvModeEnum a_15 = EnvModeEnum.ONLINE;
    /** The app key. */
    public volatile String c_4;
    /** The channel id (ttid). */
    public volatile String d_4;
    /** The hosts by environment. */
    public final MtopDomain a_25 = new MtopDomain();
}
