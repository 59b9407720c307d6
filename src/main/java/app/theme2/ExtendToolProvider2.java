/*
 * Service contract, looked up through ServiceRegistry, for the list of extension tools a panel
 * shows.
 */
package app.theme2;

import com.bralelix.android.seller.message.im.opensdk.component.panel.model.ExtendTool;

import java.util.List;

public interface ExtendToolProvider2 extends ServiceApi {

    List<ExtendTool> getExtendTools();

}
