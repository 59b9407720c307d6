package resources;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * Layout of the video controller bar.
 */
public final class Layouts {

    private Layouts() {
    }

    public static final int controllerBarLayout = R.layout.media_controller_bar;
}
