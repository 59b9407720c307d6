/*
 * Shows the tutorial pages in a ViewPager backed by TutorialAdapter and keeps a page indicator in
 * step with swipes. It makes the try-now button visible only when the last page is selected. Both
 * the try-now button and the close view log the same tracking event and finish the hosting
 * activity.
 */
package com.sc.lazada.app.activity.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import lib.app.shell.main.R;
import lib.app.shell.main.ui.tracking.TrackingKeys;
import lib.foundation.shared.core.base.track.SessionUtil;

import com.global.seller.center.middleware.ui.base.AbsBaseFragment;
import com.global.seller.center.middleware.ui.view.PageIndicator;

public class TutorialFragment extends AbsBaseFragment implements View.OnClickListener {

    private TextView tryNowButton;
    private PageIndicator pageIndicator;
    private ViewPager viewPager;

    /**
     * Static accessors that the page listener uses to reach the enclosing fragment's fields.
     */
    public static PageIndicator getPageIndicator(TutorialFragment fragment) {
        return fragment.pageIndicator;
    }

    public static TextView getTryNowButton(TutorialFragment fragment) {
        return fragment.tryNowButton;
    }

    @Override
    public void onClick(View v) {
        // Both controls share this listener, and clicks from any other view are ignored.
        if (v.getId() == R.id.vp_guide_close || v.getId() == R.id.btn_try_now) {
            SessionUtil.trackEvent(TrackingKeys.TUTORIAL_TRY_NOW, null);
            getActivity().finish();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.lyt_tutorial, container, false);
        viewPager = (ViewPager) mainView.findViewById(R.id.vp_guide_image);
        final TutorialAdapter adapter = new TutorialAdapter();
        viewPager.setAdapter(adapter);
        pageIndicator = (PageIndicator) mainView.findViewById(R.id.page_indicator);
        // The indicator counts from 1 while ViewPager positions count from 0, so the first page is
        // set to 1 here and onPageSelected adds 1.
        pageIndicator.setPages(adapter.getCount());
        pageIndicator.setCurrentPage(1);
        tryNowButton = (TextView) mainView.findViewById(R.id.btn_try_now);
        tryNowButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // For example, with 4 tutorial images, selecting position 3 shows page 4 and makes
                // the button visible, while positions 0 to 2 hide it.
                getPageIndicator(TutorialFragment.this).setCurrentPage(i + 1);
                getTryNowButton(TutorialFragment.this).setVisibility(i == (adapter.getCount() - 1) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mainView.findViewById(R.id.vp_guide_close).setOnClickListener(this);
        return mainView;
    }
}
