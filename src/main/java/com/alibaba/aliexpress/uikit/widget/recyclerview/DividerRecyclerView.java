/*
 * Makes a RecyclerView that owns a vertical divider decoration, built from the same attributes and
 * style as the view, and refuses to remove that decoration.
 */
package com.alibaba.aliexpress.uikit.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.aliexpress.uikit.widget.recyclerview.itemdecoration.DividerItemDecoration;

public class DividerRecyclerView extends RecyclerView {


    /**
     * Created in init; the removeItemDecoration override matches by reference, so only this exact
     * instance is protected from removal.
     */
    public ItemDecoration divider;

    public DividerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs,0);
    }

    public DividerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs,defStyleAttr);
    }

    public final void init(Context context,AttributeSet attrs,int defStyle){
        divider = new DividerItemDecoration(context,attrs,defStyle,RecyclerView.VERTICAL);
        addItemDecoration(divider);
    }

    @Override
    public void removeItemDecoration(@NonNull ItemDecoration decor) {
        // Returns silently instead of removing the built-in divider, so clearing decorations
        // through this method leaves the divider in place.
        if(decor == divider){
            return;
        }
        super.removeItemDecoration(decor);
    }

}
