/*
 * Stand-in for the other app version's pager adapter (its framework, which no file holds): the
 * plug-in's own BasePagerAdapter, whose page-change listener it names PageChangeListener.
 */
package base.seller.app.foundation.ui.common.pager.adapter;

public class BasePagerAdapter extends com.global.seller.center.foundation.plugin.ui.base.BasePagerAdapter {
    public interface PageChangeListener {
        void onPageSelected(int position);
    }

    public void setPageChangeListener(PageChangeListener listener) {
        setListener(listener::onPageSelected);
    }
}
