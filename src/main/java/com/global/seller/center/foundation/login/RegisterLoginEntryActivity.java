/*
 * Shows the welcome screen before sign-in: a swipeable image pager above register and sign-in
 * buttons, plus a debug environment switch and version label handed to LoginHelper. onCreate binds
 * the views, reads the remote register switch into useOldRegister and sets this activity as the
 * click listener, so onClick runs only after that flag is set. Register and sign-in clicks each
 * log a custom event and a click on the same tracking page, then open the chosen flow.
 */
package com.global.seller.center.foundation.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import base.shared.app.core.res.login.PageConstants;
import base.shared.app.core.res.login.R;
import base.shared.app.core.util.track.SessionUtil;
import base.ui.bar.StatusBarUtils;

import com.bralelix.service.nav.Nav;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.PageIndicator;
import com.taobao.orange.OrangeConfig;

import shared.seller.app.common.middleware.core.AppUriConfig;

public class RegisterLoginEntryActivity extends AbsBaseActivity implements View.OnClickListener {

    private static final String TAG = RegisterLoginEntryActivity.class.getSimpleName();

    private ViewPager viewPager;
    private PageIndicator pageIndicator;
    private TextView registerButton;
    private TextView signInButton;
    private ImageView instagramButton;
    private ImageView facebookButton;
    /**
     * Set once in onCreate from remote config; true sends register clicks to LoginHelper's older
     * start screen instead of the account_register URI.
     */
    private boolean useOldRegister;

    @Override
    public String getPageName() {
        return PageConstants.PAGE_NAME;
    }

    @Override
    public void onClick(View v) {
        if (v == registerButton) {
            SessionUtil.sendCustomEvent(PageConstants.REGISTER_ACTION,null);
            SessionUtil.sendClick("Page_register_login_wel", "Page_register_login_wel_register");
            // The flow is chosen from the flag read in onCreate, so a config change reaches only a
            // newly created instance of this screen.
            if (useOldRegister) {
                LoginHelper.openRegistrationStart(this);
            } else {
                Nav.from(this).toUri(AppUriConfig.getScheme() + "://" + AppUriConfig.getHost() + "/account_register");
            }
        } else if (v == signInButton) {
            SessionUtil.sendCustomEvent(PageConstants.LOGIN_ACTION,null);
            SessionUtil.sendClick("Page_register_login_wel", "Page_register_login_wel_login");
            // CLEAR_TOP with NEW_TASK closes any activities above an existing login screen in its
            // task instead of stacking another one on top.
            Nav.from(this).withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                    .toUri(AppUriConfig.getScheme() + "://" + AppUriConfig.getHost() + "/login");
        } else if (v == instagramButton) {
        } else if (v == facebookButton) {
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_login_entry_activity_layout);
        initStatusBar();
        viewPager = findViewById(R.id.view_pager);
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter();
        viewPager.setAdapter(viewPagerAdapter);
        pageIndicator = findViewById(R.id.page_indicator);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        registerButton = findViewById(R.id.register_btn);
        signInButton = findViewById(R.id.sign_in_btn);
        instagramButton = findViewById(R.id.instagram_btn);
        facebookButton = findViewById(R.id.facebook_btn);
        // parseBoolean gives true only for "true" in any letter case; the default "false", a null
        // or any other value keeps the newer register flow.
        useOldRegister = Boolean.parseBoolean(OrangeConfig.getInstance().getConfig("login_config", "Switch_To_Old_Register", "false"));
        // One listener serves all four buttons, and onClick tells them apart by comparing view
        // identity with the fields assigned just above.
        registerButton.setOnClickListener(this);
        signInButton.setOnClickListener(this);
        instagramButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        TextView switchEnvironmentButton = findViewById(R.id.switch_environment_btn);
        // The cast assumes the button's parent is a FrameLayout; any other parent makes this throw
        // ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) switchEnvironmentButton.getLayoutParams();
        // Pushing the button down by the status bar height keeps it clear of the status bar area.
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(this);
        switchEnvironmentButton.setLayoutParams(layoutParams);
        TextView debugVersion = findViewById(R.id.debug_version);
        LoginHelper.bindDebugEntry(switchEnvironmentButton);
        LoginHelper.setDebugVersionText(debugVersion);
    }

    @Override
    public String getUTPageName() {
        // Same page name that both sendClick calls in onClick pass as their page.
        return "Page_register_login_wel";
    }

    /**
     * Each page is a plain ImageView built from one drawable in imageResIds; with the single entry
     * the pager holds exactly one page.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        private int imageResIds[] = new int[]{
                R.drawable.login_register_page_image_1
        };

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough to match a view to its page.
            return view == object;
        }

        @Override
        public int getCount() {
            return imageResIds.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            // The pager asks only for positions from 0 to getCount() - 1, which keeps this index
            // inside imageResIds.
            imageView.setImageResource(imageResIds[position]);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key object is the view added in instantiateItem, so it can be cast back and
            // removed from the container.
            container.removeView((View) object);
        }
    }
}
