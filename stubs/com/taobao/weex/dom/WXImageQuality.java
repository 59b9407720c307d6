// Stand-in for the Weex runtime's image quality (the maker's engine, not rebuilt): how far the host
// may scale an image down; ORIGINAL keeps its size.
package com.taobao.weex.dom;

public enum WXImageQuality {
    ORIGINAL, LOW, NORMAL, HIGH, AUTO
}
