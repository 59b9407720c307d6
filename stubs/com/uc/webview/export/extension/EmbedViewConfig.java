// Stand-in for the UC web kernel's embedded-view config (the maker's; the kernel is not shipped):
// how a page places a native view in its content, with the element's parameters by name.
package com.uc.webview.export.extension;

import java.util.HashMap;

public class EmbedViewConfig {
    public HashMap<String, String> mObjectParam = new HashMap<>();
}
