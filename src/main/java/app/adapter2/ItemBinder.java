/*
 * Fills a holder's views from one item; BaseRecyclerAdapter calls it on every bind.
 */
package app.adapter2;

public interface ItemBinder<T> {
    void bind(CommonViewHolder holder, T item);
}
