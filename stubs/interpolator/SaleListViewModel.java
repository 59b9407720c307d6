/*
 * Stand-in for an obfuscated interpolator of an outside library (the ability kit's pop-up
 * transitions use it both ways): AndroidX's standard curve, fast out and slow in.
 */
package interpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class SaleListViewModel extends FastOutSlowInInterpolator {
}
