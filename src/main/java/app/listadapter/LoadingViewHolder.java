/*
 * Holder for the loading footer; the adapter builds the spinner view in code, so bind has nothing
 * to set.
 */
package app.listadapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.aliexpress.uikit.model.LoadingItem;

public class LoadingViewHolder<T extends LoadingItem> extends BaseViewHolder<T> {
    public LoadingViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bind(@NonNull RecyclerView.Adapter<?> adapter, @Nullable T data, int position) {

    }
}
