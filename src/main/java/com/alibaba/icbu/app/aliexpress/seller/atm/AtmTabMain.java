/*
 * Hosts three activities (AtmConversationActivity, AtmMain, AtmProfileSelfActivity) as tabs of one
 * TabActivity, each switched by a radio button in a custom bottom bar. onCreate inflates the
 * layout, builds the tabs and stores itself in the static current field, finishing any earlier
 * instance so other classes reach the live one through that field. onResume marks the session
 * active, opens the login screen when the account is not logged in, clears the paused flag and
 * asks HistoryLoader to load; onPause sets the flag again. The back key, the options menu item and
 * exitAtm all end in HistoryLoader.exit.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.activity.BaseActivity;
import com.alibaba.icbu.app.aliexpress.seller.atm.core.HistoryLoader;
import com.alibaba.icbu.app.aliexpress.seller.util.DensityUtil;
import com.alibaba.icbu.app.aliexpress.seller.util.Logger;
import com.alibaba.icbu.app.aliexpress.seller.ui.BadgeView;

public class AtmTabMain extends TabActivity {

    private static final String TAG = AtmTabMain.class.getSimpleName();
    /**
     * Most recently created instance, read by NotifyRedirectActivity; onDestroy clears it only
     * while it still points to the instance being destroyed.
     */
    public static AtmTabMain current;
    private Handler handler = new Handler();
    TabHost tabHost;
    /**
     * True from onPause until the next onResume; requestSync skips loading while it is set.
     */
    private boolean paused = false;
    private RadioGroup tabRadioGroup;
    private BadgeView badgeView;

    private void setupTabs() {
        // The index i is both the tab index and the child index in the radio group, so the layout
        // must hold the three radio buttons in this order; the switches cover only 0 to 2, and any
        // other index would leave tabIntent null.
        int tabCount = 3;
        for (int i = 0; i < tabCount; i++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec("Atm" + i);
            tabSpec.setIndicator("Atm");

            Intent tabIntent = null;
            switch (i) {
                case 0:
                    tabIntent = new Intent(this, AtmConversationActivity.class);
                    break;
                case 1:
                    tabIntent = new Intent(this, AtmMain.class);
                    break;
                case 2:
                    tabIntent = new Intent(this, AtmProfileSelfActivity.class);
                    break;
            }

            tabIntent.putExtra("openInTab", true);

            tabSpec.setContent(tabIntent);
            tabHost.addTab(tabSpec);

            RadioButton tabRadioButton = (RadioButton) tabRadioGroup.getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabRadioButton.getLayoutParams();
            // A fixed 52dp height, converted to pixels for the screen density.
            layoutParams.height = DensityUtil.dipToPx(this, 52.0F);
            // An empty drawable replaces the default radio circle, so only the top compound
            // drawable and the text show.
            tabRadioButton.setButtonDrawable(new BitmapDrawable());
            // The minus sign on state_checked matches the unchecked state, so the "nm" image shows
            // when unchecked and the "se" image when checked.
            StateListDrawable stateListDrawable = new StateListDrawable();
            // If loading a drawable throws, the trace is printed and the button keeps whatever
            // states were already added.
            try {
                switch (i) {
                    case 0:
                        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, getResources().getDrawable(R.drawable.atm_tab_cs_nm));
                        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, getResources().getDrawable(R.drawable.atm_tab_cs_se));
                        break;
                    case 1:
                        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, getResources().getDrawable(R.drawable.atm_tab_ct_nm));
                        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, getResources().getDrawable(R.drawable.atm_tab_ct_se));
                        break;
                    case 2:
                        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, getResources().getDrawable(R.drawable.atm_tab_me_nm));
                        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, getResources().getDrawable(R.drawable.atm_tab_me_se));
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            tabRadioButton.setCompoundDrawablesWithIntrinsicBounds(null, stateListDrawable, null, null);
            tabRadioButton.setPadding(0, DensityUtil.dipToPx(this, 1.0F), 0, 0);
            switch (i) {
                case 0:
                    tabRadioButton.setText(R.string.atm_tab_conversation);
                    break;
                case 1:
                    tabRadioButton.setText(R.string.atm_tab_contact);
                    break;
                case 2:
                    tabRadioButton.setText(R.string.atm_tab_me);
                    break;
            }
            tabRadioButton.setOnClickListener(new TabClickListener(this, i));
        }
    }

    /**
     * Called from onResume after paused is cleared, so in practice it loads on each resume.
     */
    private void requestSync() {
        if (!paused) {
            HistoryLoader.load(this, handler);
        }
    }

    /**
     * Checks the first radio button and switches the TabHost to tab 0 as two separate steps,
     * because setChecked alone does not change the TabHost's tab.
     */
    public void selectFirstTab() {
        RadioButton radiobtn = (RadioButton) findViewById(R.id.main_radio_btn0);
        radiobtn.setChecked(true);
        tabHost.setCurrentTab(0);
    }

    /**
     * A count of zero or less hides the badge; for example 3 shows the badge with 3.
     */
    public void setUnreadCount(int count) {
        if (count > 0) {
            badgeView.setNumber(count);
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    public void exitAtm() {
        HistoryLoader.exit(this);
    }

    // Back leaves the ATM screens unless the current tab's activity handles it itself
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        boolean handled = false;
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Activity activity = getCurrentActivity();
            // While the tab's menu is showing, the back press is reported unhandled without going
            // to super; any other back press calls HistoryLoader.exit and is consumed.
            if (activity instanceof BaseActivity && ((BaseActivity) activity).isMenuShowing()) {
                handled = false;
            } else {
                HistoryLoader.exit(this);
                handled = true;
            }
        } else {
            // Every other key, including the back key's ACTION_UP, takes the normal TabActivity
            // dispatch.
            handled = super.dispatchKeyEvent(keyEvent);
        }
        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atm_tab_main);

        badgeView = (BadgeView) findViewById(R.id.badge);
        // Hidden until setUnreadCount receives a positive count.
        badgeView.setVisibility(View.GONE);
        findViewById(R.id.relative).setVisibility(View.VISIBLE);

        tabRadioGroup = (RadioGroup) findViewById(R.id.main_radio);
        tabHost = getTabHost();
        // Needs tabRadioGroup and tabHost assigned first.
        setupTabs();

        // Only one instance is kept alive
        if (current != null) {
            // The older instance finishes after this one's tabs exist; by the time its onDestroy
            // runs, current already points here, so the field is left alone.
            current.finish();
        }
        current = this;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is the one onOptionsItemSelected turns into an exit.
        menu.add(0, 0, 0, R.string.back);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        Logger.info(TAG, "MainTabdestroy");
        super.onDestroy();
        if (current == this) {
            current = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only forwards to super, so getIntent still returns the intent the activity was first
        // started with.
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                HistoryLoader.exit(this);
                break;
        }
        // Reports every item as handled, including ids other than 0, without calling super.
        return true;
    }

    @Override
    public void onPause() {
        Logger.info(TAG, "AtmTabMain onPause");
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        Logger.info(TAG, "AtmTabMain onResume");
        super.onResume();
        AtmLoginManager.getSession().setActive(true);
        // The login screen is started but the method still goes on to clear paused and request a
        // load.
        if (!AtmLoginManager.getInstance().getAccount().isLoggedIn()) {
            Intent loginIntent = new Intent(this, AtmLoginActivity.class);
            startActivity(loginIntent);
        }
        paused = false;
        requestSync();
    }
}
