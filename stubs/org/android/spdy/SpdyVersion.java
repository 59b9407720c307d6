// Stand-in for the maker's native transport library's (TNet) protocol versions.
package org.android.spdy;

public enum SpdyVersion {
    SPDY2, SPDY3
}
