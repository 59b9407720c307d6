/*
 * Holder that keeps a view binding and uses its root as the item view, so subclasses reach child
 * views through binding.
 */
package app.listadapter;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public abstract class BindingViewHolder<E, T extends ViewBinding> extends BaseViewHolder<E> {
    @NonNull
    public final T binding;

    public BindingViewHolder(@NonNull T binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
