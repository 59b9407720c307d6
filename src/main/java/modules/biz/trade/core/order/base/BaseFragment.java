package modules.biz.trade.core.order.base;

import androidx.fragment.app.Fragment;

import com.taobao.qui.component.titlebar.CoTitleBar;

/**
 * The base of the order pages' fragments: the page name they are tracked under, and the title
 * they set on their activity's title bar.
 */
public class BaseFragment extends Fragment {

    public String getPage() {
        return getClass().getSimpleName();
    }

    public void setPageTitle(String title) {
        if (getActivity() == null) {
            return;
        }
        CoTitleBar titleBar = getActivity().findViewById(com.alibaba.icbu.app.aliexpress.seller.R.id.title_bar);
        if (titleBar != null) {
            titleBar.setTitle(title);
        } else {
            getActivity().setTitle(title);
        }
    }
}
