// Stand-in for the maker's native transport library's (TNet) session kinds.
package org.android.spdy;

public enum SpdySessionKind {
    NONE_SESSION, SSSL_SESSION, SSL_SESSION
}
