/*
 * Supplies the extension tools for a message panel: each call returns a list holding a products
 * tool and a vouchers tool, with their texts resolved from string resources while the list is
 * built.
 */
package app.theme2;

import com.bralelix.android.seller.message.im.opensdk.component.panel.model.ExtendTool;

import java.util.ArrayList;
import java.util.List;

import app.res.DrawableResources;
import app.res.ResourceIdsSecondary;
import app.runtime.global.AppGlobals;

public class ExtendToolProvider implements ExtendToolProvider2 {


    @Override
    public List<ExtendTool> getExtendTools() {
        // A fresh list is built on every call, so the strings follow the current resources and
        // callers may change the list freely.
        List<ExtendTool> extendToolList = new ArrayList<ExtendTool>(4);
        extendToolList.add(new ExtendTool(
            AppGlobals.getContext().getResources().getString(ResourceIdsSecondary.productsName),
            AppGlobals.getApplication().getResources().getString(ResourceIdsSecondary.productsDescription),
            false, DrawableResources.productsIcon,1,"products",null));
        extendToolList.add(new ExtendTool(
            AppGlobals.getContext().getResources().getString(ResourceIdsSecondary.vouchersName),
            AppGlobals.getApplication().getResources().getString(ResourceIdsSecondary.vouchersDescription),
            false, DrawableResources.vouchersIcon,1, "vouchers", null));
        return extendToolList;
    }

}
