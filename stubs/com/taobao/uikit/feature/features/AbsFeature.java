// Stand-in for the UI kit's view feature (the maker's widget library, which no registry serves):
// a behaviour that a feature view holds and that knows the view it is added to.
package com.taobao.uikit.feature.features;

import android.view.View;

public abstract class AbsFeature<T extends View> {
    private T host;

    public void setHost(T host) {
        this.host = host;
    }

    public T getHost() {
        return host;
    }
}
