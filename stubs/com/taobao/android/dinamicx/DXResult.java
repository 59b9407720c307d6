// Stand-in for the maker's dynamic-template SDK (a renderer, not rebuilt): members that the app calls only.
package com.taobao.android.dinamicx;

/** What a create or render gives: the view, or the error that kept it from being made. */
public class DXResult<T> {
    public T result;
    private DXError dxError;

    public DXResult(T result, DXError dxError) {
        this.result = result;
        this.dxError = dxError;
    }

    public boolean hasError() {
        return dxError != null;
    }

    public DXError getDxError() {
        return dxError;
    }
}
