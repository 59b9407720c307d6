/*
 * Connects a MenuBuilder to a NavigationMenuView and saves and restores that view's selection and
 * badge state. Before it runs its own body, each presenter method asks InstrumentAPI.support
 * whether the static handler takes that method's key. If it does, the call and its arguments go to
 * surgeon$dispatch and the local body is skipped. setMenuView must run before initForMenu,
 * updateMenuView, onSaveInstanceState or onRestoreInstanceState, because all four dereference
 * menuView without a null check. initForMenu stores the menu and initializes the view from it.
 * Later updateMenuView rebuilds or refreshes the view unless updates are suspended. The nested
 * SavedState carries the selected item id and the parcelable badge states across a save and
 * restore.
 */
package com.bralelix.global.arch.material.enhanced.navigation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.MenuView;
import androidx.appcompat.view.menu.SubMenuBuilder;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.badge.BadgeUtils;
import com.google.android.material.internal.ParcelableSparseArray;

import menuview.NavigationMenuView;

/**
 * Presenter that connects a navigation menu to its {@link NavigationMenuView} and saves and
 * restores the selected item and badge states.
 */
@SuppressLint("RestrictedApi")
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class NavigationBarPresenter implements MenuPresenter {
    /**
     * Static handler read at the start of every presenter method; while InstrumentAPI.support
     * rejects it for a key, the local body below runs instead.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Returned by getId and assigned only by setPresenterId, so it stays 0 until that is called.
     */
    public int id;
    /**
     * Null until initForMenu runs; nothing else in this class assigns it.
     */
    public MenuBuilder menuBuilder;
    /**
     * Assigned only by setMenuView; the methods that build, update, save or restore the view read
     * it without checking for null.
     */
    public NavigationMenuView menuView;
    // While set, updateMenuView does nothing.
    public boolean updateSuspended = false;

    /**
     * No callback is stored locally; the argument only reaches the dispatch path.
     */
    @Override
    public void setCallback(@Nullable Callback cb) {
        ISurgeon $surgeon = NavigationBarPresenter.$surgeonFlag;
        if (InstrumentAPI.support($surgeon, "513402004")) {
            $surgeon.surgeon$dispatch("513402004", new Object[]{this, cb});
        }
    }

    /**
     * Returning false reports that this presenter does not handle the submenu itself.
     */
    @Override
    public boolean onSubMenuSelected(@Nullable SubMenuBuilder subMenu) {
        ISurgeon $surgeon = NavigationBarPresenter.$surgeonFlag;
        if (InstrumentAPI.support($surgeon, "2064578800")) {
            return ((Boolean) $surgeon.surgeon$dispatch("2064578800", new Object[]{this, subMenu})).booleanValue();
        }
        return false;
    }

    /**
     * Closing the menu needs no local work; only the dispatch path can act on it.
     */
    @Override
    public void onCloseMenu(@Nullable MenuBuilder menu, boolean allMenusAreClosing) {
        ISurgeon $surgeon = NavigationBarPresenter.$surgeonFlag;
        if (InstrumentAPI.support($surgeon, "-848312443")) {
            $surgeon.surgeon$dispatch("-848312443", new Object[]{this, menu, Boolean.valueOf(allMenusAreClosing)});
        }
    }

    /**
     * Returning false reports that no action view was collapsed here.
     */
    @Override
    public boolean collapseItemActionView(@Nullable MenuBuilder menu, @Nullable MenuItemImpl item) {
        ISurgeon $surgeon = NavigationBarPresenter.$surgeonFlag;
        if (InstrumentAPI.support($surgeon, "1247369213")) {
            return ((Boolean) $surgeon.surgeon$dispatch("1247369213", new Object[]{this, menu, item})).booleanValue();
        }
        return false;
    }

    /**
     * Returning false reports that no action view was expanded here.
     */
    @Override
    public boolean expandItemActionView(@Nullable MenuBuilder menu, @Nullable MenuItemImpl item) {
        ISurgeon $surgeon = NavigationBarPresenter.$surgeonFlag;
        if (InstrumentAPI.support($surgeon, "-1537794326")) {
            return ((Boolean) $surgeon.surgeon$dispatch("-1537794326", new Object[]{this, menu, item})).booleanValue();
        }
        return false;
    }

    @Override
    public int getId() {
        ISurgeon $surgeon = NavigationBarPresenter.$surgeonFlag;
        if (InstrumentAPI.support($surgeon, "777658078")) {
            return ((Integer) $surgeon.surgeon$dispatch("777658078", new Object[]{this})).intValue();
        }
        return this.id;
    }

    /**
     * Returning false reports that no items were flagged as action items.
     */
    @Override
    public boolean flagActionItems() {
        ISurgeon $surgeon = NavigationBarPresenter.$surgeonFlag;
        if (InstrumentAPI.support($surgeon, "-1964095998")) {
            return ((Boolean) $surgeon.surgeon$dispatch("-1964095998", new Object[]{this})).booleanValue();
        }
        return false;
    }

    /**
     * The context argument is not used locally; only the menu is kept.
     */
    @Override // androidx.appcompat.view.menu.MenuPresenter
    public void initForMenu(@NonNull Context context, @NonNull MenuBuilder menu) {
        ISurgeon $surgeon = NavigationBarPresenter.$surgeonFlag;
        if (InstrumentAPI.support($surgeon, "599870895")) {
            $surgeon.surgeon$dispatch("599870895", new Object[]{this, context, menu});
            return;
        }
        this.menuBuilder = menu;
        // The menu is stored before the view is initialized with it, so the presenter and the view
        // refer to the same MenuBuilder afterwards.
        this.menuView.initialize(menu);
    }

    /**
     * The root argument is ignored, and the same view instance is returned on every call; it is
     * null if setMenuView has not run.
     */
    @Override
    @Nullable
    public MenuView getMenuView(@Nullable ViewGroup root) {
        ISurgeon $surgeon = NavigationBarPresenter.$surgeonFlag;
        if (InstrumentAPI.support($surgeon, "684968982")) {
            return (MenuView) $surgeon.surgeon$dispatch("684968982", new Object[]{this, root});
        }
        return this.menuView;
    }

    public void setMenuView(@NonNull NavigationMenuView menuView) {
        ISurgeon $surgeon = NavigationBarPresenter.$surgeonFlag;
        if (InstrumentAPI.support($surgeon, "-724609194")) {
            $surgeon.surgeon$dispatch("-724609194", new Object[]{this, menuView});
            return;
        }
        this.menuView = menuView;
    }

    /**
     * While true, updateMenuView calls are dropped rather than queued, so after clearing it the
     * caller must request an update itself to show changes made in between.
     */
    public void setUpdateSuspended(boolean updateSuspended) {
        ISurgeon $surgeon = NavigationBarPresenter.$surgeonFlag;
        if (InstrumentAPI.support($surgeon, "1642562614")) {
            $surgeon.surgeon$dispatch("1642562614", new Object[]{this, Boolean.valueOf(updateSuspended)});
        } else {
            this.updateSuspended = updateSuspended;
        }
    }

    public void setPresenterId(int id) {
        ISurgeon $surgeon = NavigationBarPresenter.$surgeonFlag;
        if (InstrumentAPI.support($surgeon, "-1876990588")) {
            $surgeon.surgeon$dispatch("-1876990588", new Object[]{this, Integer.valueOf(id)});
        } else {
            this.id = id;
        }
    }

    /**
     * With cleared true the view is rebuilt from the menu through buildMenuView; with false the
     * existing view is refreshed in place through updateMenuView.
     */
    @Override
    public void updateMenuView(boolean cleared) {
        ISurgeon $surgeon = NavigationBarPresenter.$surgeonFlag;
        if (InstrumentAPI.support($surgeon, "1389442931")) {
            $surgeon.surgeon$dispatch("1389442931", new Object[]{this, Boolean.valueOf(cleared)});
        } else if (!this.updateSuspended) {
            if (cleared) {
                this.menuView.buildMenuView();
            } else {
                this.menuView.updateMenuView();
            }
        }
    }

    /**
     * States of any other type are ignored without error. The selected id is restored before the
     * badges are recreated with the view's own context and handed back to the view.
     */
    @Override
    public void onRestoreInstanceState(@NonNull Parcelable state) {
        ISurgeon $surgeon = NavigationBarPresenter.$surgeonFlag;
        if (InstrumentAPI.support($surgeon, "-1221906638")) {
            $surgeon.surgeon$dispatch("-1221906638", new Object[]{this, state});
        } else if (state instanceof SavedState) {
            SavedState savedState = (SavedState) state;
            this.menuView.tryRestoreSelectedItemId(savedState.selectedItemId);
            SparseArray<BadgeDrawable> badgeDrawables = BadgeUtils.createBadgeDrawablesFromSavedStates(this.menuView.getContext(), savedState.badgeStates);
            this.menuView.setBadgeDrawables(badgeDrawables);
        }
    }

    /**
     * Captures the view's current selected item id and converts its badge drawables into
     * parcelable states, the pair that onRestoreInstanceState reads back.
     */
    @Override
    @NonNull
    public Parcelable onSaveInstanceState() {
        ISurgeon $surgeon = NavigationBarPresenter.$surgeonFlag;
        if (InstrumentAPI.support($surgeon, "1397391103")) {
            return (Parcelable) $surgeon.surgeon$dispatch("1397391103", new Object[]{this});
        }
        SavedState savedState = new SavedState();
        savedState.selectedItemId = this.menuView.getSelectedItemId();
        savedState.badgeStates = BadgeUtils.createParcelableBadgeStates(this.menuView.getBadgeDrawables());
        return savedState;
    }

    /**
     * Parcel layout is one int for the selected item id followed by one parcelable for the badge
     * states; writeToParcel and the Parcel constructor must keep that order in step.
     */
    public static class SavedState implements Parcelable {
        private static transient ISurgeon $surgeonFlag;
        /**
         * Rebuilds instances through the Parcel constructor; newArray only allocates an empty
         * array of the requested size.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            private static transient ISurgeon $surgeonFlag;

            @Override // android.os.Parcelable.Creator
            @NonNull
            public SavedState createFromParcel(@NonNull Parcel in) {
                ISurgeon $surgeon = $surgeonFlag;
                if (InstrumentAPI.support($surgeon, "547207191")) {
                    return (SavedState) $surgeon.surgeon$dispatch("547207191", new Object[]{this, in});
                }
                return new SavedState(in);
            }

            @Override // android.os.Parcelable.Creator
            @NonNull
            public SavedState[] newArray(int size) {
                ISurgeon $surgeon = $surgeonFlag;
                if (InstrumentAPI.support($surgeon, "-357276178")) {
                    return (SavedState[]) $surgeon.surgeon$dispatch("-357276178", new Object[]{this, Integer.valueOf(size)});
                }
                return new SavedState[size];
            }
        };
        /**
         * May be null, for example on an instance built with the no-argument constructor before a
         * value is assigned.
         */
        @Nullable
        public ParcelableSparseArray badgeStates;
        public int selectedItemId;

        public SavedState() {
        }

        @Override // android.os.Parcelable
        public int describeContents() {
            ISurgeon $surgeon = $surgeonFlag;
            if (InstrumentAPI.support($surgeon, "205045530")) {
                return ((Integer) $surgeon.surgeon$dispatch("205045530", new Object[]{this})).intValue();
            }
            return 0;
        }

        @Override // android.os.Parcelable
        public void writeToParcel(@NonNull Parcel out, int flags) {
            ISurgeon $surgeon = $surgeonFlag;
            if (InstrumentAPI.support($surgeon, "-1092985615")) {
                $surgeon.surgeon$dispatch("-1092985615", new Object[]{this, out, Integer.valueOf(flags)});
                return;
            }
            // The id is written first because the Parcel constructor reads the int before the
            // parcelable.
            out.writeInt(this.selectedItemId);
            out.writeParcelable(this.badgeStates, 0);
        }

        public SavedState(@NonNull Parcel in) {
            this.selectedItemId = in.readInt();
            // Uses SavedState's own class loader to read back the ParcelableSparseArray.
            this.badgeStates = (ParcelableSparseArray) in.readParcelable(getClass().getClassLoader());
        }
    }
}
