/*
 * Declares an asynchronous contract: a source fetches expression tabs and hands the list to a
 * callback instead of returning it.
 */
package expression2;

import com.bralelix.android.seller.message.im.opensdk.expression.beans.ExpressionTab;

import java.util.List;

public interface ExpressionTabSource {

    /**
     * 获取表情列表
     */
    void fetchTabs(TabsCallback callback);

    /**
     * 表情列表
     */
    interface TabsCallback {

        void onTabsLoaded(List<ExpressionTab> tabs);

    }

}
