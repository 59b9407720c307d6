package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import com.alibaba.aliexpress.uikit.widget.tabs.AETabLayout;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.android.material.textview.MaterialTextView;

import res.LayoutIds;
import res.ViewIds;

/**
 * Binds a LinearLayout-rooted layout to a title text view, an AETabLayout and a ViewPager2 below
 * it. inflate builds LayoutIds.tabPager, attaches it if asked, and passes the root to bind, which
 * requires all three children. Each method first checks the hotpatch flag and returns a patch
 * result when that method's key is supported.
 */
public final class TabPagerBinding implements ViewBinding {
    // Set by the hotpatch runtime; a supported method is dispatched to the patch instead.
    private static transient ISurgeon $surgeonFlag;
	@NonNull
    public final LinearLayout rootView;

	/**
	 * Filled from the view with id ViewIds.tabTitle, not ViewIds.title.
	 */
	@NonNull
    public final MaterialTextView title;

	@NonNull
    public final AETabLayout tabs;

	@NonNull
    public final ViewPager2 pager;

	public TabPagerBinding(@NonNull LinearLayout rootView, @NonNull MaterialTextView title, @NonNull AETabLayout tabs, @NonNull ViewPager2 pager) {
        this.rootView = rootView;
        this.title = title;
        this.tabs = tabs;
        this.pager = pager;
	}

	/**
	 * Returns the stored root unless a patch handles this key.
	 */
	@Override
	 @NonNull
     public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1975272887")) {
            return (LinearLayout) iSurgeon.surgeon$dispatch("1975272887", new Object[]{this});
        }
        return this.rootView;
    }

	/**
	 * No one-argument overload exists here; callers pass a parent or null with false. A true
	 * attachToParent needs a non-null parent for addView.
	 */
	@NonNull
     public static TabPagerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "771937036")) {
            return (TabPagerBinding) iSurgeon.surgeon$dispatch("771937036", new Object[]{layoutInflater, parent, Boolean.valueOf(attachToParent)});
        }
        View root = layoutInflater.inflate(LayoutIds.tabPager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

	/**
	 * Finds tabTitle, tabs and pager in that order, setting id before each lookup so a failure
	 * names the first missing one. For example, if tabs is absent, the message names tabs and
	 * pager is never searched. The root is cast to LinearLayout only after every lookup succeeds.
	 */
	@NonNull
     public static TabPagerBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "262342547")) {
            return (TabPagerBinding) iSurgeon.surgeon$dispatch("262342547", new Object[]{rootView});
        }
        int id = ViewIds.tabTitle;
        MaterialTextView title = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
        if (title != null) {
            id = ViewIds.tabs;
            AETabLayout tabs = (AETabLayout) ViewBindings.findChildViewById(rootView, id);
            if (tabs != null) {
                id = ViewIds.pager;
                ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
                if (pager != null) {
                    return new TabPagerBinding((LinearLayout) rootView, title, tabs, pager);
                }
            }
        }
        // Only reached when a lookup returned null; the id is converted to its resource name for
        // the message.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
