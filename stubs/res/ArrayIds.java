/*
 * Stand-in for res.ArrayIds, a resource-id holder that no registry serves: the array resources that the code names through it.
 */
package res;

import com.alibaba.icbu.app.aliexpress.seller.R;

public class ArrayIds {
    public static final int app_secondary_save_language = R.array.app_secondary_save_language;
}
