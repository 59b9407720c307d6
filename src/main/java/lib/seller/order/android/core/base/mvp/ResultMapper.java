package lib.seller.order.android.core.base.mvp;

/** Turns a request's answer (F) into what its callback takes (R). */
public interface ResultMapper<R, F> {
    R convert(F from);
}
