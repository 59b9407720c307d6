/*
 * Holds typed references to the filter_screen layout: a CoordinatorLayout root plus eight
 * descendants found by id. Both inflate overloads end in bind. bind looks up each required
 * descendant in a fixed order and either builds the instance or throws a NullPointerException
 * naming the first id it could not find. Each method first reads the shared static $surgeonFlag.
 * When InstrumentAPI.support accepts it with that method's key, the method returns the result of
 * surgeon$dispatch instead of running its own body.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.aliexpress.uikit.widget.tabs.AETabLayout;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.seller.product.view.widget.DrariVanSpinner;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import res.LayoutIds;
import res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * 过滤与排序界面的视图绑定对象，根布局为 CoordinatorLayout。
 */
public final class FilterScreenBinding implements ViewBinding {
    /**
     * Shared by all instances and read at the top of every method below; this class only reads it.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    public final CoordinatorLayout root;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final DrariVanSpinner sortSpinner;

    @NonNull
    public final AETabLayout tabLayout;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final DrariVanSpinner filterSpinner;

    /**
     * 构造绑定，传入各视图引用。
     */
    public FilterScreenBinding(@NonNull CoordinatorLayout root, @NonNull AppBarLayout appBar,
            @NonNull LinearLayout contentLayout, @NonNull RecyclerView recyclerView,
            @NonNull SwipeRefreshLayout swipeRefresh, @NonNull DrariVanSpinner sortSpinner,
            @NonNull AETabLayout tabLayout, @NonNull MaterialToolbar toolbar,
            @NonNull DrariVanSpinner filterSpinner) {
        // Stores the references without checking them, so the non-null guarantee comes from bind,
        // which calls this only after every lookup succeeded; direct callers must keep that
        // guarantee themselves.
        this.root = root;
        this.appBar = appBar;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
        this.sortSpinner = sortSpinner;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.filterSpinner = filterSpinner;
    }

    /**
     * 将已填充的视图树解析为绑定对象。
     *
     * @param view 视图树根节点
     * @return 绑定完成的 {@link FilterScreenBinding}
     * @throws NullPointerException 当找不到某个必需的子视图时抛出异常
     */
    @NonNull
    public static FilterScreenBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        // When support accepts this key, the view is passed as the only element of the argument
        // array, the dispatched result is cast and returned, and none of the lookups below run.
        if (InstrumentAPI.support(surgeon, "1468026195")) {
            return (FilterScreenBinding) surgeon.surgeon$dispatch("1468026195", new Object[]{view});
        }
        // id is assigned before each lookup, so after a break it still holds the id of the view
        // that was just found missing.
        int id;
        // Each break jumps past the constructor call to the exception code below. Lookup order
        // decides which id is reported: if both app_bar and toolbar are absent, app_bar is named
        // because it is checked first.
        missingId: {
            id = ViewIds.app_bar;
            AppBarLayout appBar = ViewBindings.findChildViewById(view, id);
            if (appBar == null) {
                break missingId;
            }

            id = ViewIds.content;
            LinearLayout contentLayout = ViewBindings.findChildViewById(view, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ViewIds.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ViewIds.swipe_refresh;
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(view, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            // sortSpinner and filterSpinner share the type DrariVanSpinner and differ only by
            // id. Swapping the two ids swaps the fields without any failure.
            id = ViewIds.sort_spinner;
            DrariVanSpinner sortSpinner = ViewBindings.findChildViewById(view, id);
            if (sortSpinner == null) {
                break missingId;
            }

            id = ViewIds.tab_layout;
            AETabLayout tabLayout = ViewBindings.findChildViewById(view, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = ViewIds.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(view, id);
            if (toolbar == null) {
                break missingId;
            }

            id = ViewIds.filter_spinner;
            DrariVanSpinner filterSpinner = ViewBindings.findChildViewById(view, id);
            if (filterSpinner == null) {
                break missingId;
            }

            // The root is the argument itself cast to CoordinatorLayout, so a view of another type
            // fails here with a ClassCastException even after all lookups passed.
            return new FilterScreenBinding((CoordinatorLayout) view, appBar, contentLayout, recyclerView, swipeRefresh,
                    sortSpinner, tabLayout, toolbar, filterSpinner);
        }
        // getResourceName turns the numeric id into its full resource name for the message, and
        // throws if the id is unknown to the view's resources.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " .concat(missingId));
    }

    /**
     * 以无父容器的方式填充布局。
     *
     * @param inflater 使用的 {@link LayoutInflater}
     * @return 新的绑定实例
     */
    @NonNull
    public static FilterScreenBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1358385121")) {
            return (FilterScreenBinding) surgeon.surgeon$dispatch("-1358385121", new Object[]{inflater});
        }
        return inflate(inflater, null, false);
    }

    /**
     * 以可选父容器填充布局，并按需附加。
     *
     * @param inflater 布局填充器
     * @param parent   父视图组，可为 {@code null}
     * @param attachToParent 是否将布局附加到 {@code parent}
     * @return 新的绑定实例
     */
    @NonNull
    public static FilterScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-721285236")) {
            return (FilterScreenBinding) surgeon.surgeon$dispatch("-721285236", new Object[]{inflater, parent, attachToParent});
        }
        // Always inflates with attachToRoot false, because LayoutInflater returns the parent
        // rather than the layout root when it attaches. Passing the parent still lets the root's
        // layout params be built for it, and bind receives the real layout root.
        View root = inflater.inflate(LayoutIds.filter_screen, parent, false);
        // attachToParent true requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1652146279")) {
            return (CoordinatorLayout) surgeon.surgeon$dispatch("1652146279", new Object[]{this});
        }
        return root;
    }
}
