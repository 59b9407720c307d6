package navigation;

import static androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP;

import android.content.Context;

import androidx.annotation.DimenRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.google.android.material.navigation.NavigationBarItemView;

import resources.Dimens;
import resources.Layouts;

/**
 * Navigation item view whose height is driven by its content when the parent leaves the height
 * unspecified.
 */
@RestrictTo(LIBRARY_GROUP)
public final class CompactNavigationView extends NavigationBarItemView {

    public CompactNavigationView(@NonNull Context context) {
        super(context);
    }

    /**
     * The base measurement always runs first, so getMeasuredHeight reflects the content.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With an unspecified height, use the larger of the content height and the spec size.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // For example, with content measured at 56 and a spec size of 0, the height becomes
            // 56.
            int specHeight = MeasureSpec.getSize(heightMeasureSpec);
            int childHeight = getMeasuredHeight();
            int targetHeight = Math.max(childHeight, specHeight);
            // The width keeps its measured state bits, and the height is set as a plain size.
            setMeasuredDimension(getMeasuredWidthAndState(), targetHeight);
        }
    }

    @DimenRes
    @Override
    public int getItemDefaultMarginResId() {
        return Dimens.navigationItemMargin;
    }

    @LayoutRes
    @Override
    public int getItemLayoutResId() {
        return Layouts.navigationItem;
    }
}
