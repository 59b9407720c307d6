// Stand-in for the UC web kernel's embedded-view config (the maker's; the kernel is not shipped):
// how a page places a native view in its content.
package com.uc.webview.export.extension;

public class EmbedViewConfig {
}
