/*
 * Binds product_card, a MaterialCardView root with nine required descendants, into final fields
 * named by their role on the card. inflate produces the root and passes it to bind. bind looks the
 * descendants up by id in field order; a missing one ends the lookup with a NullPointerException
 * carrying that id's resource name. Each method can be answered by surgeon$dispatch instead when
 * InstrumentAPI.support accepts the shared static $surgeonFlag with that method's key. Field names
 * differ from their ids, so the id in bind tells which view a field holds.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.aliexpress.uikit.widget.ShapeableTextView;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import res.LayoutIds;
import res.ViewIds;
import viewbinding.ViewBinding;
import viewbinding.ViewBindings;

/**
 * 卡片布局的视图绑定对象，根布局为 MaterialCardView。
 */
public final class ProductCardBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final MaterialCardView root;
    @NonNull
    public final ShapeableTextView label;
    @NonNull
    public final ShapeableImageView image;
    @NonNull
    public final MaterialTextView titleText;
    @NonNull
    public final MaterialTextView subtitleText;
    @NonNull
    public final MaterialTextView priceText;
    @NonNull
    public final MaterialTextView originalPriceText;
    @NonNull
    public final MaterialTextView discountText;
    @NonNull
    public final MaterialTextView ratingText;
    @NonNull
    public final MaterialTextView soldText;

    /**
     * 构造绑定持有相应视图引用。
     */
    public ProductCardBinding(@NonNull MaterialCardView root, @NonNull ShapeableTextView label, @NonNull ShapeableImageView image,
            @NonNull MaterialTextView titleText, @NonNull MaterialTextView subtitleText, @NonNull MaterialTextView priceText,
            @NonNull MaterialTextView originalPriceText, @NonNull MaterialTextView discountText, @NonNull MaterialTextView ratingText,
            @NonNull MaterialTextView soldText) {
        // Nothing is validated here; only bind guarantees the arguments are non-null.
        this.root = root;
        this.label = label;
        this.image = image;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.originalPriceText = originalPriceText;
        this.discountText = discountText;
        this.ratingText = ratingText;
        this.soldText = soldText;
    }

    /**
     * 从已存在的根视图解析出所有子控件引用。
     *
     * @param view 布局根视图，一般由 inflate 返回
     * @return 构建完成的绑定对象
     * @throws NullPointerException 当某个必需控件缺失时抛出异常
     */
    @NonNull
    public static ProductCardBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "510445215")) {
            // On acceptance the view is the sole dispatch argument and the cast result replaces
            // all lookups below.
            return (ProductCardBinding) surgeon.surgeon$dispatch("510445215", new Object[]{view});
        }
        int id;
        // Every null result breaks out with id naming that view. For example, a layout missing
        // both title and badge reports title, since it is checked earlier.
        missingId: {
            id = ViewIds.label;
            ShapeableTextView label = ViewBindings.findChildViewById(view, id);
            if (label == null) {
                break missingId;
            }

            id = ViewIds.image;
            ShapeableImageView image = ViewBindings.findChildViewById(view, id);
            if (image == null) {
                break missingId;
            }

            id = ViewIds.title;
            MaterialTextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText == null) {
                break missingId;
            }

            // From here on the ids differ from the field names: subtitleText is primary_text,
            // priceText is caption, originalPriceText is value, discountText is badge, ratingText
            // is detail, and soldText is counter.
            id = ViewIds.primary_text;
            MaterialTextView subtitleText = ViewBindings.findChildViewById(view, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.caption;
            MaterialTextView priceText = ViewBindings.findChildViewById(view, id);
            if (priceText == null) {
                break missingId;
            }

            id = ViewIds.value;
            MaterialTextView originalPriceText = ViewBindings.findChildViewById(view, id);
            if (originalPriceText == null) {
                break missingId;
            }

            // Seven fields share the MaterialTextView type, so exchanging any two ids here binds
            // the wrong views without failing.
            id = ViewIds.badge;
            MaterialTextView discountText = ViewBindings.findChildViewById(view, id);
            if (discountText == null) {
                break missingId;
            }

            id = ViewIds.detail;
            MaterialTextView ratingText = ViewBindings.findChildViewById(view, id);
            if (ratingText == null) {
                break missingId;
            }

            id = ViewIds.counter;
            MaterialTextView soldText = ViewBindings.findChildViewById(view, id);
            if (soldText == null) {
                break missingId;
            }

            // The view passed in becomes root and must be a MaterialCardView, or this cast throws.
            return new ProductCardBinding((MaterialCardView) view, label, image, titleText, subtitleText, priceText,
                    originalPriceText, discountText, ratingText, soldText);
        }
        // getResourceName gives the full resource name for the message and throws if the id is not
        // in the view's resources.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " .concat(missingId));
    }

    /**
     * 填充布局并返回绑定实例。
     *
     * @param inflater   布局填充器
     * @param container  父容器，可为 null
     * @param attachToRoot 是否将视图树附加到 {@code container}
     * @return 绑定对象
     */
    @NonNull
    public static ProductCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            boolean attachToRoot) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1942867846")) {
            return (ProductCardBinding) surgeon.surgeon$dispatch("1942867846", new Object[]{inflater, container, attachToRoot});
        }
        // Inflates without attaching so bind gets the layout root rather than the container. The
        // container still builds the root's layout params.
        View root = inflater.inflate(LayoutIds.product_card, container, false);
        // A true attachToRoot requires a non-null container, since addView is called on it.
        if (attachToRoot) {
            container.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "626216995")) {
            return (MaterialCardView) surgeon.surgeon$dispatch("626216995", new Object[]{this});
        }
        return root;
    }
}
