/* Stand-in for the UC browser kernel's network request (the web kernel, not rebuilt). */
package com.uc.webview.export.internal.interfaces;

public interface IRequest {
}
