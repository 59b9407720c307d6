/*
 * Stand-in for the seller-center SDK's tab fragment factory (the maker's framework, not served): the
 * main page's tabs, and a tab's fragment made from the class that the manifest maps to its tag
 * ("page:<tag>" meta-data, as the app's pages are mapped), its arguments the given values; a tag
 * mapped to no class gets an empty fragment.
 */
package lib.seller.center.sdk.foundation.ui.tab.fragment;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.runtime.global.AppGlobals;

public class FragmentFactory {
    private static final FragmentFactory INSTANCE = new FragmentFactory();
    private final ArrayList<TabInfo> tabs = new ArrayList<>();

    public static FragmentFactory getInstance() {
        return INSTANCE;
    }

    public ArrayList<TabInfo> getTabs() {
        return tabs;
    }

    public void setTabs(List<String> tags) {
        tabs.clear();
        for (String tag : tags) {
            tabs.add(new TabInfo(tag));
        }
    }

    public Fragment createFragment(String tag, HashMap<String, Object> args) {
        Fragment fragment;
        try {
            ApplicationInfo info = AppGlobals.getContext().getPackageManager()
                    .getApplicationInfo(AppGlobals.getContext().getPackageName(), PackageManager.GET_META_DATA);
            String name = info.metaData == null ? null : info.metaData.getString("page:" + tag);
            fragment = name == null ? new Fragment() : (Fragment) Class.forName(name).newInstance();
        } catch (Exception e) {
            Log.e("FragmentFactory", "no fragment for " + tag, e);
            fragment = new Fragment();
        }
        Bundle arguments = new Bundle();
        for (Map.Entry<String, Object> arg : args.entrySet()) {
            if (arg.getValue() instanceof Boolean) {
                arguments.putBoolean(arg.getKey(), (Boolean) arg.getValue());
            } else {
                arguments.putString(arg.getKey(), String.valueOf(arg.getValue()));
            }
        }
        fragment.setArguments(arguments);
        return fragment;
    }
}
