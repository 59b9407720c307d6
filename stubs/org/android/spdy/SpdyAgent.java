// Stand-in for the maker's native transport library (TNet), which is native code that no
// registry serves: the one agent keeps its context, version and session kind; it opens no
// session (requests go through the network library's HTTP client here).
package org.android.spdy;

import android.content.Context;

public class SpdyAgent {
    private static SpdyAgent instance;

    public final Context context;
    public final SpdyVersion version;
    public final SpdySessionKind kind;

    private SpdyAgent(Context context, SpdyVersion version, SpdySessionKind kind) {
        this.context = context;
        this.version = version;
        this.kind = kind;
    }

    /** The one agent, made on the first call with that call's values. */
    public static synchronized SpdyAgent getInstance(Context context, SpdyVersion version, SpdySessionKind kind) {
        if (instance == null) {
            instance = new SpdyAgent(context, version, kind);
        }
        return instance;
    }
}
