// Stand-in for the UC web kernel's embedded-view config (the maker's; the kernel is not shipped):
// the size, type and attributes with which a page places a native view in its content.
package com.uc.webview.export.extension;

import java.util.HashMap;
import java.util.Map;

public class EmbedViewConfig {
    public int mWidth;
    public int mHeight;
    public String mType;
    public Map<String, String> mObjectParam = new HashMap<>();
}
