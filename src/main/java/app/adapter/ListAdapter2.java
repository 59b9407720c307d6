/*
 * A generic contract of three void, argument-free methods that implementers fill in.
 */
package app.adapter;

public interface ListAdapter2<T> {

    void clear();
    void load();
    void notifyDataSetChanged();

}
