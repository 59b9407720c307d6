/*
 * Binds a LinearLayout root that holds one required LinearLayout child with id contentLayout. Both
 * inflate methods inflate layout_simple_linear, the no-parent form by delegating to the
 * three-argument one. Both end in bind, which either returns the binding or throws with the
 * missing id's resource name. Each method first hands off to the $surgeonFlag handler when
 * InstrumentAPI reports support for its key.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import res.R;

public final class SimpleLinearBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final LinearLayout contentLayout;

    public SimpleLinearBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout) {
        this.root = rootView;
        this.contentLayout = contentLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-42681621")) {
            return (LinearLayout) iSurgeon.surgeon$dispatch("-42681621", new Object[]{this});
        }
        return root;
    }

    @NonNull
    public static SimpleLinearBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-2096574453")) {
            return (SimpleLinearBinding) iSurgeon.surgeon$dispatch("-2096574453", new Object[]{inflater});
        } else {
            // With a null parent, the root's own layout_ attributes get no container to turn into
            // layout params. Passing false also keeps the three-argument method from calling
            // addView on the absent parent.
            return inflate(inflater, null, false);
        }
    }

    @NonNull
    public static SimpleLinearBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1681266010")) {
            return (SimpleLinearBinding) iSurgeon.surgeon$dispatch("-1681266010", new Object[]{inflater, parent, attachToParent});
        } else {
            // Attaching afterwards with addView, not through the inflater, keeps the returned view
            // the layout root, which bind must cast to LinearLayout.
            View rootView = inflater.inflate(R.layout.layout_simple_linear, parent, false);
            if (attachToParent) {
                parent.addView(rootView);
            }
            return bind(rootView);
        }
    }

    @NonNull
    public static SimpleLinearBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-2132319617")) {
            return (SimpleLinearBinding) iSurgeon.surgeon$dispatch("-2132319617", new Object[]{rootView});
        } else {
            // Leaves the block with the id of the required child view if it is missing.
            int id;
            // With one child the block has a single exit: the break when contentLayout is absent.
            // That leaves id set to R.id.contentLayout for the message below.
            missingId: {
                id = R.id.contentLayout;
                LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
                if (contentLayout == null) {
                    break missingId;
                }

                // The cast makes a non-LinearLayout root fail with ClassCastException even when
                // the child was found.
                return new SimpleLinearBinding((LinearLayout) rootView, contentLayout);
            }
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
}
