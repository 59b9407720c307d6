// Stand-in for the maker's UI kit's ratio feature (outside code that no registry serves): keeps
// the host image's height at its width times the ratio.
package com.zalnotra.android.uikit.features;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.uikit.feature.features.AbsFeature;

public class RatioFeature extends AbsFeature<ImageView> {

    private float ratio;

    public void setRatio(float ratio) {
        this.ratio = ratio;
        apply();
    }

    @Override
    public void setHost(ImageView host) {
        super.setHost(host);
        apply();
    }

    private void apply() {
        final ImageView host = getHost();
        if (host == null || ratio <= 0) {
            return;
        }
        host.post(() -> {
            ViewGroup.LayoutParams lp = host.getLayoutParams();
            if (lp != null && host.getWidth() > 0) {
                lp.height = (int) (host.getWidth() * ratio);
                host.setLayoutParams(lp);
            }
        });
    }
}
