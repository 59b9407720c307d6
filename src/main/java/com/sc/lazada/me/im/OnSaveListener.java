package com.sc.lazada.me.im;

/** An IM settings page that its host's save button saves. */
public interface OnSaveListener {
    void doSave(boolean save);
}
