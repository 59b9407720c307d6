/*
 * Supplies BaseItemLayout with the main layout resource id and the default item margin dimension
 * id through two overrides. Each override defers to the ISurgeon dispatch, passing this, when
 * InstrumentAPI supports its key.
 */
package app.item;

import android.content.Context;

import androidx.annotation.DimenRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.resid.DimenConstants;
import app.resid.ResLayoutIds;
import itemlayout.BaseItemLayout;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class DefaultItemLayout extends BaseItemLayout {
    private static transient ISurgeon $surgeonFlag;

    public DefaultItemLayout(@NonNull Context context) {
        super(context);
    }

    @Override
    @LayoutRes
    public int getItemLayoutResId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1211009994")) {
            // The instance is the dispatch's only argument, and the returned Object is cast to
            // Integer and unboxed. A null result would throw here.
            return (Integer) surgeon.surgeon$dispatch("-1211009994", new Object[]{this});
        }
        return ResLayoutIds.layoutMain;
    }

    @Override
    @DimenRes
    public int getItemDefaultMarginResId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1761649661")) {
            return (Integer) surgeon.surgeon$dispatch("1761649661", new Object[]{this});
        }
        return DimenConstants.itemDefaultMargin;
    }
}
