/*
 * Subclasses AccsConnectionAdapter as is, adding and overriding nothing.
 */
package app.talrevo;

import com.taobao.message.kit.network.AccsConnectionAdapter;

public class AccsConnection extends AccsConnectionAdapter {
}
