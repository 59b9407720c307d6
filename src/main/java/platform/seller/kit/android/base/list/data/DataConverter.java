package platform.seller.kit.android.base.list.data;

/** Turns a server answer into what the list shows. */
public interface DataConverter<T, S> {
    T convert(S source);
}
