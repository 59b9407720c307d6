package res;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * The array resources that the code names through this class.
 */
public class ArrayIds {
    public static final int app_secondary_save_language = R.array.app_secondary_save_language;
}
