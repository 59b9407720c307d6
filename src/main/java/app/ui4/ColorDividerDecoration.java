/*
 * Paints the strip between the last item and the bottom edge of a RecyclerView in one solid color.
 * The strip is drawn in onDraw, so it sits beneath the item views. It is drawn only when there is
 * bottom padding, the last attached child is the adapter's last item, and the gap fits within that
 * padding.
 */
package app.ui4;

import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ColorDividerDecoration extends RecyclerView.ItemDecoration {
    private static transient ISurgeon $surgeonFlag;

    /**
     * One ColorDrawable is reused for every draw; only its bounds change.
     */
    public final Drawable divider;

    public ColorDividerDecoration(@ColorInt int color){
        this.divider=new ColorDrawable(color);
    }

    // Fills the bottom padding below the last item with the divider color.
    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
        if (InstrumentAPI.support($surgeonFlag, "1355496477")) {
            $surgeonFlag.surgeon$dispatch("1355496477", new Object[]{this, canvas, recyclerView, state});
            return;
        }
        super.onDraw(canvas,recyclerView,state);
        int count=state.getItemCount();
        int pad=recyclerView.getPaddingBottom();
        if(pad<=0){
            return;
        }
        int childCount = recyclerView.getChildCount();
        if (childCount == 0) {
            return;
        }
        View lastChild=recyclerView.getChildAt(childCount-1);

        // When the last attached child is not the adapter's last item, the end of the list is off
        // screen and nothing is drawn.
        if(lastChild!=null && recyclerView.getChildAdapterPosition(lastChild)>=count-1) {
            ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) lastChild.getLayoutParams();
            // The bottom margin counts as part of the item, so the strip starts below it.
            int bottom = lastChild.getBottom() + param.bottomMargin;
            int width = recyclerView.getWidth();
            int height = recyclerView.getHeight();
            // Example: with height 1000, the last bottom plus margin at 980 and padding 24, the
            // gap of 20 fits, so the full-width band from y 980 to 1000 is filled. A gap wider
            // than the padding draws nothing.
            if (height >= bottom && height - bottom <= pad) {
                this.divider.setBounds(0, bottom, width, height);
                this.divider.draw(canvas);
            }
        }
    }

}
