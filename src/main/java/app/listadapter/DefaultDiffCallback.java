/*
 * Fallback DiffUtil item callback. Identity and content checks defer to the old item's itemEquals
 * or contentEquals when it implements ItemDiffer or ContentDiffer; otherwise both checks use
 * equals. Without either interface, a pair that counts as the same item also has equal contents,
 * so rows are only moved, inserted or removed, never changed in place.
 */
package app.listadapter;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.alibaba.aliexpress.uikit.model.ContentDiffer;
import com.alibaba.aliexpress.uikit.model.ItemDiffer;

public class DefaultDiffCallback<T> extends DiffUtil.ItemCallback<T> {
    @SuppressLint("DiffUtilEquals")
    @Override
    public boolean areContentsTheSame(@NonNull T oldItem, @NonNull T newItem) {
        if (oldItem instanceof ContentDiffer) {
            return ((ContentDiffer) oldItem).contentEquals(newItem);
        }
        return oldItem.equals(newItem);
    }

    @Override
    public boolean areItemsTheSame(@NonNull T oldItem, @NonNull T newItem) {
        if (oldItem instanceof ItemDiffer) {
            return ((ItemDiffer) oldItem).itemEquals(newItem);
        }
        return oldItem.equals(newItem);
    }
}
