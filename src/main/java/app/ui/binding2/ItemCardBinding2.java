/*
 * Binds the item_card layout, a MaterialCardView root with seven required descendants, into final
 * typed fields. inflate creates the layout and passes its root to bind. bind resolves the
 * descendants by id in a fixed order and throws a NullPointerException naming the first id it did
 * not find. Each method first offers its call to surgeon$dispatch through InstrumentAPI.support
 * with the shared static $surgeonFlag, and returns that result instead when the check accepts.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * 卡片布局的视图绑定对象，根布局为 MaterialCardView。
 */
public final class ItemCardBinding2 implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final MaterialCardView root;
    @NonNull
    public final ShapeableImageView image;
    @NonNull
    public final ShapeableTextView nameText;
    /**
     * Filled from the view whose id is primary_text, not from an id named after prices.
     */
    @NonNull
    public final MaterialTextView priceText;
    /**
     * Typed as plain View, so any view class carrying the divider id is accepted.
     */
    @NonNull
    public final View divider;
    /**
     * Filled from the view with id detail.
     */
    @NonNull
    public final MaterialTextView soldText;
    @NonNull
    public final MaterialTextView ratingText;
    @NonNull
    public final MaterialTextView shippingText;

    /**
     * 构造绑定持有对应视图引用。
     */
    public ItemCardBinding2(@NonNull MaterialCardView root, @NonNull ShapeableImageView image,
            @NonNull ShapeableTextView nameText, @NonNull MaterialTextView priceText, @NonNull View divider,
            @NonNull MaterialTextView soldText, @NonNull MaterialTextView ratingText,
            @NonNull MaterialTextView shippingText) {
        // No null checks happen here; bind supplies non-null views only after all seven lookups
        // succeed.
        this.root = root;
        this.image = image;
        this.nameText = nameText;
        this.priceText = priceText;
        this.divider = divider;
        this.soldText = soldText;
        this.ratingText = ratingText;
        this.shippingText = shippingText;
    }

    /**
     * 解析已填充的根视图树并返回绑定对象。
     *
     * @param view 布局根节点
     * @return 绑定完成的实例
     * @throws NullPointerException 当找不到必需控件时抛出
     */
    @NonNull
    public static ItemCardBinding2 bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-359390273")) {
            // On acceptance the view alone goes into the argument array, the result is cast to
            // ItemCardBinding2, and the lookups are skipped.
            return (ItemCardBinding2) surgeon.surgeon$dispatch("-359390273", new Object[]{view});
        }
        int id;
        // A failed lookup breaks to the exception code below with id still set to that lookup's
        // id. For example, a card with image present but name absent reports the name id.
        missingId: {
            id = ViewIds.image;
            ShapeableImageView image = ViewBindings.findChildViewById(view, id);
            if (image == null) {
                break missingId;
            }

            id = ViewIds.name;
            ShapeableTextView nameText = ViewBindings.findChildViewById(view, id);
            if (nameText == null) {
                break missingId;
            }

            id = ViewIds.primary_text;
            MaterialTextView priceText = ViewBindings.findChildViewById(view, id);
            if (priceText == null) {
                break missingId;
            }

            id = ViewIds.divider;
            View divider = ViewBindings.findChildViewById(view, id);
            if (divider == null) {
                break missingId;
            }

            id = ViewIds.detail;
            // soldText, ratingText and shippingText are all MaterialTextView. Swapping their ids
            // would bind the wrong views without any error.
            MaterialTextView soldText = ViewBindings.findChildViewById(view, id);
            if (soldText == null) {
                break missingId;
            }

            id = ViewIds.rating;
            MaterialTextView ratingText = ViewBindings.findChildViewById(view, id);
            if (ratingText == null) {
                break missingId;
            }

            id = ViewIds.shipping;
            MaterialTextView shippingText = ViewBindings.findChildViewById(view, id);
            if (shippingText == null) {
                break missingId;
            }

            // The passed view itself becomes root, so it must be a MaterialCardView or this cast
            // throws.
            return new ItemCardBinding2((MaterialCardView) view, image, nameText, priceText, divider, soldText,
                    ratingText, shippingText);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " .concat(missingId));
    }

    /**
     * 使用布局填充器创建实例并可选地附加到父容器。
     *
     * @param inflater 布局填充器
     * @param container 父容器，可为 null
     * @param attachToRoot 是否附加
     * @return 绑定对象
     */
    @NonNull
    public static ItemCardBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            boolean attachToRoot) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "691359078")) {
            return (ItemCardBinding2) surgeon.surgeon$dispatch("691359078", new Object[]{inflater, container, attachToRoot});
        }
        // Inflates without attaching so the layout root, not the container, is returned and bound;
        // the container still shapes the root's layout params.
        View root = inflater.inflate(LayoutIds.item_card, container, false);
        // attachToRoot true needs a non-null container, because addView is called on it.
        if (attachToRoot) {
            container.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1018356412")) {
            return (MaterialCardView) surgeon.surgeon$dispatch("1018356412", new Object[]{this});
        }
        return root;
    }
}
