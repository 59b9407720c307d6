package res;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** Default styles of the middleware's views. */
public final class ThemeIds {
    public static final int defaultStyle = R.style.QUI_Component_TitleBar;
}
