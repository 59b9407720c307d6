/*
 * Base holder that inflates or wraps an item view and leaves binding to subclasses through bind.
 * It exposes empty lifecycle hooks that the adapters call on attach, detach, recycle and failed
 * recycle.
 */
package app.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.AEViewHolderHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    /**
     * Set by bindWithPayloads after bind returns, and null until the first bind through that path.
     */
    @Nullable
    public T boundItem;

    public BaseViewHolder(@NonNull ViewGroup parent, @LayoutRes int layoutId) {
        // Inflates with attachToRoot false, so the parent's layout params apply while RecyclerView
        // adds the view itself.
        this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void onAttached() {

    }

    public void onDetached() {

    }

    /**
     * The default false means a view that fails to recycle is not reused, whatever the adapter
     * would allow.
     */
    public boolean onFailedToRecycle() {
        return false;
    }

    public void onRecycled() {

    }

    public <V extends View> V findView(@IdRes int id) {
        return itemView.findViewById(id);
    }

    @NonNull
    public Context getContext() {
        return itemView.getContext();
    }

    public abstract void bind(@NonNull RecyclerView.Adapter<?> adapter, @Nullable T data, int position);

    public void bindWithPayloads(@NonNull RecyclerView.Adapter<?> adapter, @Nullable T data, int position, @NonNull List<Object> payloads) {
        bind(adapter, data, position);
        this.boundItem = data;
    }

    @Nullable
    public RecyclerView.Adapter<?> getOwnerAdapter() {
        return AEViewHolderHelper.getOwnerAdapter(this);
    }
}
