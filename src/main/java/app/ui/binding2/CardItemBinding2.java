/*
 * Keeps the card item layout's root and its six required child views in final fields so callers
 * reach them without further lookups. inflate builds the layout and passes its root to bind. bind
 * looks up each child by ID and throws on the first one absent, so a built binding holds every
 * view. Each method first lets the instrumentation hook take the call and return its own result
 * when InstrumentAPI.support accepts that method's key.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.aliexpress.uikit.widget.ListLayout;
import com.alibaba.aliexpress.uikit.widget.ShapeableLinearLayout;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import res.LayoutIds;
import res.ViewIds;
import androidx.viewbinding.ViewBinding;
import u2.b_2;

/**
 * View binding for a card layout with an image, texts and a list.
 */
public final class CardItemBinding2 implements ViewBinding {
    /**
     * Copied to a local at each method entry so the support check and the dispatch use the same
     * reference.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final ShapeableLinearLayout root;

    @NonNull
    public final MaterialTextView titleView;

    @NonNull
    public final ShapeableImageView imageView;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ListLayout listLayout;

    @NonNull
    public final MaterialTextView subtitleView;

    @NonNull
    public final MaterialTextView footerView;

    public CardItemBinding2(@NonNull ShapeableLinearLayout root,
            @NonNull MaterialTextView titleView,
            @NonNull ShapeableImageView imageView,
            @NonNull LinearLayout container,
            @NonNull ListLayout listLayout,
            @NonNull MaterialTextView subtitleView,
            @NonNull MaterialTextView footerView) {
        this.root = root;
        this.titleView = titleView;
        this.imageView = imageView;
        this.container = container;
        this.listLayout = listLayout;
        this.subtitleView = subtitleView;
        this.footerView = footerView;
    }

    @Override
    @NonNull
    public ShapeableLinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1489509568")) {
            // When the hook accepts the key, its dispatched result is cast to the root type and
            // returned in place of the field.
            return (ShapeableLinearLayout) surgeon.surgeon$dispatch("-1489509568", new Object[]{this});
        }
        return root;
    }

    @NonNull
    public static CardItemBinding2 bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1206072357")) {
             return (CardItemBinding2)surgeon.surgeon$dispatch("1206072357", new Object[]{rootView});
        }
        int id;
        // id is set before each lookup, so a null result breaks out with id naming the failing
        // view and skips construction; if several views are absent, the first in this order is the
        // one reported.
        missingId: {
            id = ViewIds.cardTitle;
            MaterialTextView titleView = b_2.a(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = ViewIds.cardImage;
            ShapeableImageView imageView = b_2.a(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = ViewIds.cardContainer;
            LinearLayout container = b_2.a(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = ViewIds.cardList;
            ListLayout listLayout = b_2.a(rootView, id);
            if (listLayout == null) {
                break missingId;
            }

            id = ViewIds.cardSubtitle;
            MaterialTextView subtitleView = b_2.a(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            id = ViewIds.cardFooter;
            MaterialTextView footerView = b_2.a(rootView, id);
            if (footerView == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ShapeableLinearLayout; any other root type
            // throws ClassCastException.
            return new CardItemBinding2((ShapeableLinearLayout) rootView, titleView, imageView, container, listLayout, subtitleView, footerView);
        }
        // getResourceName turns the numeric ID back into its package:type/name form so the message
        // names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CardItemBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-995319906")) {
             return (CardItemBinding2)surgeon.surgeon$dispatch("-995319906", new Object[]{inflater, parent, attachToParent});
        }
        // attachToRoot is false so inflate returns the layout's own root for bind rather than
        // parent, while a non-null parent still supplies the root's layout params.
        View root = inflater.inflate(LayoutIds.cardItem, parent, false);
        if (attachToParent) {
            // Attaching by hand needs a non-null parent whenever attachToParent is true; otherwise
            // this call throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }
}
