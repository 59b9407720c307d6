/*
 * Holds typed references to the product_screen layout: a CoordinatorLayout root and fifteen
 * required descendants. The one-argument inflate forwards to the three-argument one with no
 * parent. That overload inflates the layout and passes its root to bind, which finds each
 * descendant by id in a fixed order. A missing descendant raises a NullPointerException naming its
 * id. Each method first checks the shared static $surgeonFlag through InstrumentAPI.support and,
 * when accepted, returns the result of surgeon$dispatch in place of its own body.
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

import com.alibaba.aliexpress.uikit.widget.ShapeableTextView;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import res.LayoutIds;
import res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * 详情布局的视图绑定对象，根布局为 CoordinatorLayout。
 */
public final class ProductScreenBinding implements ViewBinding {
    /**
     * Static and shared by every instance; each method reads it before doing its own work.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final CoordinatorLayout root;
    /**
     * Filled from id top_title. titleText, subtitleText and actionText are all ShapeableTextView,
     * so their ids must not be mixed up.
     */
    @NonNull
    public final ShapeableTextView titleText;
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final ShapeableImageView heroImage;
    @NonNull
    public final MaterialTextView headerText;
    @NonNull
    public final ShapeableTextView subtitleText;
    @NonNull
    public final MaterialTextView captionText;
    @NonNull
    public final MaterialTextView valueText;
    /**
     * Filled from id badge, not an id named label.
     */
    @NonNull
    public final MaterialTextView labelText;
    @NonNull
    public final MaterialTextView detailText;
    /**
     * Filled from id recycler_view.
     */
    @NonNull
    public final RecyclerView itemList;
    @NonNull
    public final MaterialTextView footerText;
    @NonNull
    public final MaterialTextView counterText;
    @NonNull
    public final LinearLayout bottomBar;
    @NonNull
    public final MaterialToolbar toolbar;
    @NonNull
    public final ShapeableTextView actionText;

    /**
     * 构造绑定类。
     */
    public ProductScreenBinding(@NonNull CoordinatorLayout root, @NonNull ShapeableTextView titleText,
            @NonNull AppBarLayout appBar, @NonNull ShapeableImageView heroImage,
            @NonNull MaterialTextView headerText, @NonNull ShapeableTextView subtitleText,
            @NonNull MaterialTextView captionText, @NonNull MaterialTextView valueText,
            @NonNull MaterialTextView labelText, @NonNull MaterialTextView detailText,
            @NonNull RecyclerView itemList, @NonNull MaterialTextView footerText,
            @NonNull MaterialTextView counterText, @NonNull LinearLayout bottomBar,
            @NonNull MaterialToolbar toolbar, @NonNull ShapeableTextView actionText) {
        // All sixteen references are stored as given; only bind ensures none is null.
        this.root = root;
        this.titleText = titleText;
        this.appBar = appBar;
        this.heroImage = heroImage;
        this.headerText = headerText;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
        this.valueText = valueText;
        this.labelText = labelText;
        this.detailText = detailText;
        this.itemList = itemList;
        this.footerText = footerText;
        this.counterText = counterText;
        this.bottomBar = bottomBar;
        this.toolbar = toolbar;
        this.actionText = actionText;
    }

    /**
     * 从布局视图树解析绑定对象。
     *
     * @param view 根节点视图
     * @throws NullPointerException 当控件缺失时抛出
     * @return 绑定实例
     */
    @NonNull
    public static ProductScreenBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        // When accepted, the view is the only dispatch argument and the cast result is returned
        // before any lookup.
        if (InstrumentAPI.support(surgeon, "74611573")) {
            return (ProductScreenBinding) surgeon.surgeon$dispatch("74611573", new Object[]{view});
        }
        // id is set before each lookup so a break leaves it naming the view that was missing.
        int id;
        // The first failed lookup wins. If both app_bar and toolbar are absent, app_bar is
        // reported because it is checked third and toolbar fourteenth.
        missingId: {
            id = ViewIds.top_title;
            ShapeableTextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.app_bar;
            AppBarLayout appBar = ViewBindings.findChildViewById(view, id);
            if (appBar == null) {
                break missingId;
            }

            id = ViewIds.image;
            ShapeableImageView heroImage = ViewBindings.findChildViewById(view, id);
            if (heroImage == null) {
                break missingId;
            }

            // headerText comes from primary_text, which the card and row bindings also use. This
            // lookup searches only this screen's tree.
            id = ViewIds.primary_text;
            MaterialTextView headerText = ViewBindings.findChildViewById(view, id);
            if (headerText == null) {
                break missingId;
            }

            id = ViewIds.subtitle;
            ShapeableTextView subtitleText = ViewBindings.findChildViewById(view, id);
            if (subtitleText == null) {
                break missingId;
            }

            // captionText, valueText, labelText and detailText come from caption, value, badge and
            // detail. Like the card binding, these are the same MaterialTextView type, so a
            // swapped id binds silently.
            id = ViewIds.caption;
            MaterialTextView captionText = ViewBindings.findChildViewById(view, id);
            if (captionText == null) {
                break missingId;
            }

            id = ViewIds.value;
            MaterialTextView valueText = ViewBindings.findChildViewById(view, id);
            if (valueText == null) {
                break missingId;
            }

            id = ViewIds.badge;
            MaterialTextView labelText = ViewBindings.findChildViewById(view, id);
            if (labelText == null) {
                break missingId;
            }

            id = ViewIds.detail;
            MaterialTextView detailText = ViewBindings.findChildViewById(view, id);
            if (detailText == null) {
                break missingId;
            }

            id = ViewIds.recycler_view;
            RecyclerView itemList = ViewBindings.findChildViewById(view, id);
            if (itemList == null) {
                break missingId;
            }

            id = ViewIds.footer;
            MaterialTextView footerText = ViewBindings.findChildViewById(view, id);
            if (footerText == null) {
                break missingId;
            }

            id = ViewIds.counter;
            MaterialTextView counterText = ViewBindings.findChildViewById(view, id);
            if (counterText == null) {
                break missingId;
            }

            id = ViewIds.bottom_bar;
            LinearLayout bottomBar = ViewBindings.findChildViewById(view, id);
            if (bottomBar == null) {
                break missingId;
            }

            id = ViewIds.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(view, id);
            if (toolbar == null) {
                break missingId;
            }

            id = ViewIds.action;
            ShapeableTextView actionText = ViewBindings.findChildViewById(view, id);
            if (actionText == null) {
                break missingId;
            }

            // The argument order must match the constructor exactly. Many neighbouring parameters
            // share a type, so a reordering compiles and binds views to the wrong fields. The
            // given view must also be a CoordinatorLayout, or the cast throws.
            return new ProductScreenBinding((CoordinatorLayout) view, titleText, appBar, heroImage, headerText,
                    subtitleText, captionText, valueText, labelText, detailText, itemList, footerText, counterText,
                    bottomBar, toolbar, actionText);
        }
        // getResourceName converts id to its resource name for the message and throws if the id is
        // unknown.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " .concat(missingId));
    }

    /**
     * 以默认方式填充布局并创建绑定对象。
     *
     * @param inflater 用于填充的 {@link LayoutInflater}
     * @return 绑定实例
     */
    @NonNull
    public static ProductScreenBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1461580801")) {
            return (ProductScreenBinding) surgeon.surgeon$dispatch("-1461580801", new Object[]{inflater});
        }
        // With no parent, the root gets no parent-built layout params and nothing is attached.
        return inflate(inflater, null, false);
    }

    /**
     * 使用自定义父容器填充布局并创建绑定。
     *
     * @param inflater 用于填充的 {@link LayoutInflater}
     * @param parent 布局父容器，可为 {@code null}
     * @param attachToParent true 则立即附加到父容器
     * @return 绑定实例
     */
    @NonNull
    public static ProductScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "948441646")) {
            return (ProductScreenBinding) surgeon.surgeon$dispatch("948441646", new Object[]{inflater, parent, attachToParent});
        }
        // Inflates with attach false because LayoutInflater would otherwise return the parent.
        // This keeps the layout root as what bind and getRoot see, while the parent still shapes
        // its layout params.
        View root = inflater.inflate(LayoutIds.product_screen, parent, false);
        // attachToParent true requires a non-null parent for addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1618778858")) {
            return (CoordinatorLayout) surgeon.surgeon$dispatch("-1618778858", new Object[]{this});
        }
        // Returns the root that bind received, whether or not it was attached to a parent.
        return root;
    }
}
