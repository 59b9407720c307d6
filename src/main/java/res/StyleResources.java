package res;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * Themes of the AI agreement dialog.
 */
public final class StyleResources {

    private StyleResources() {
    }

    public static final int Seller_Agreement_BottomSheetDialog = R.style.Seller_Agreement_BottomSheetDialog;
}
