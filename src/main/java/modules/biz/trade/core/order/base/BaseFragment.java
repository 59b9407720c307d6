package modules.biz.trade.core.order.base;

import androidx.fragment.app.Fragment;

import com.taobao.qui.component.CoProgressDialog;
import com.taobao.qui.component.titlebar.CoTitleBar;

/**
 * The base of the order pages' fragments: the page name they are tracked under, the title they
 * set on their activity's title bar, and the progress dialog shown while they load.
 */
public class BaseFragment extends Fragment {
    public String logTag = getClass().getSimpleName();
    private CoProgressDialog progressDialog;

    /** Whether the fragment is still on a living activity, so an answer may update its views. */
    public boolean isActive() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    public void showLoading() {
        if (!isActive()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new CoProgressDialog(getActivity());
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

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
