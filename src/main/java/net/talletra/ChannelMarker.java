/*
 * Declares an empty marker interface that carries only the Reflection annotation.
 */
package net.talletra;

import com.uc.webview.base.annotations.Reflection;

@Reflection
public interface ChannelMarker {
}
