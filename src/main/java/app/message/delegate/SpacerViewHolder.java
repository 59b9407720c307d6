/*
 * Builds a RecyclerView holder whose item view is an empty Space sized zero by zero, so the row
 * takes up no room in the list.
 */
package app.message.delegate;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class SpacerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Static so it can run inside the super call in the constructor, before the holder itself
     * exists.
     */
    public static View createSpacerView(ViewGroup parent) {
        if (InstrumentAPI.support($surgeonFlag, "-432221840")) {
            return (View) $surgeonFlag.surgeon$dispatch("-432221840", new Object[]{parent});
        }
        View spacer = new Space(parent.getContext());
        spacer.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        return spacer;
    }

    public SpacerViewHolder(@NonNull ViewGroup parent) {
        super(createSpacerView(parent));
    }

    private static transient ISurgeon $surgeonFlag;
}
