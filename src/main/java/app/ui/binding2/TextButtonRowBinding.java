/*
 * Binds a row layout with a LinearLayout root, a close image button, and title and subtitle texts.
 * The one-argument inflate passes no parent. The three-argument one inflates
 * layout_text_button_row without attaching it, adds it to the parent on request, and calls bind.
 * bind resolves closeButton, rowTitleText and rowSubtitleText in that order and throws with the
 * first missing id's name. Each method defers to the $surgeonFlag handler when InstrumentAPI
 * supports its key.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.android.material.textview.MaterialTextView;

import res.R;

public final class TextButtonRowBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    public final AppCompatImageButton closeButton;

    @NonNull
    public final LinearLayout root;

    /**
     * Bound from id rowSubtitleText.
     */
    @NonNull
    public final MaterialTextView subtitleText;

    /**
     * Bound from id rowTitleText.
     */
    @NonNull
    public final MaterialTextView titleText;

    /**
     * Takes title before subtitle, in bind's lookup order and the reverse of the field order. Both
     * are MaterialTextView, so a swap still compiles; match arguments by position.
     */
    public TextButtonRowBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageButton closeButton,
            @NonNull MaterialTextView titleText, @NonNull MaterialTextView subtitleText) {
        this.root = rootView;
        this.closeButton = closeButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1869539949")) {
            return (LinearLayout) iSurgeon.surgeon$dispatch("1869539949", new Object[]{this});
        }
        return root;
    }

    @NonNull
    public static TextButtonRowBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "118308447")) {
            return (TextButtonRowBinding) iSurgeon.surgeon$dispatch("118308447", new Object[]{inflater});
        } else {
            // Delegates with a null parent and no attaching, so the row's root layout_ attributes
            // get no container to resolve against.
            return inflate(inflater, null, false);
        }
    }

    @NonNull
    public static TextButtonRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "926643040")) {
            return (TextButtonRowBinding) iSurgeon.surgeon$dispatch("926643040", new Object[]{inflater, parent, attachToParent});
        } else {
            // Passing false makes the inflater return the row root itself rather than the parent.
            // addView then attaches it only when asked, so bind always receives the LinearLayout
            // root.
            View rootView = inflater.inflate(R.layout.layout_text_button_row, parent, false);
            if (attachToParent) {
                parent.addView(rootView);
            }
            return bind(rootView);
        }
    }

    @NonNull
    public static TextButtonRowBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1984645849")) {
            return (TextButtonRowBinding) iSurgeon.surgeon$dispatch("-1984645849", new Object[]{rootView});
        } else {
            // Leaves the block with the id of the first required child view that is missing.
            int id;
            // If closeButton is absent, the break comes at the first check with id still
            // R.id.closeButton, and neither text view is searched.
            missingId: {
                id = R.id.closeButton;
                AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
                if (closeButton == null) {
                    break missingId;
                }

                id = R.id.rowTitleText;
                MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
                if (titleText == null) {
                    break missingId;
                }

                id = R.id.rowSubtitleText;
                MaterialTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                if (subtitleText == null) {
                    break missingId;
                }

                // The cast to LinearLayout is the only check on the root's type; another root type
                // throws ClassCastException here.
                return new TextButtonRowBinding((LinearLayout) rootView, closeButton, titleText, subtitleText);
            }
            // Reached only through a break. The root's resources convert the failing id to its
            // full resource name for the message.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
}
