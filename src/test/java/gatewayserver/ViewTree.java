package gatewayserver;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/** Finds the views that the tests look at in a shown page's view tree, depth first. */
public final class ViewTree {
    private ViewTree() {
    }

    public static RecyclerView firstList(View view) {
        return (RecyclerView) first(view, v -> v instanceof RecyclerView);
    }

    /** The first text view that shows exactly the given text. */
    public static TextView text(View view, String text) {
        return (TextView) first(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** The first text view whose text starts with the given text. */
    public static TextView textStarting(View view, String text) {
        return (TextView) first(view, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith(text));
    }

    /** The first image view that shows the given drawable resource. */
    public static ImageView image(View view, int drawable) {
        return (ImageView) first(view, v -> v instanceof ImageView && ((ImageView) v).getDrawable() != null
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == drawable);
    }

    /** Lays the list out on a phone's width, tall enough for all its rows. */
    public static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    /** The list's row that holds the view. */
    public static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View first(View view, Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = first(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
