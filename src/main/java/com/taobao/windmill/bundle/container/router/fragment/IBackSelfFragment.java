package com.taobao.windmill.bundle.container.router.fragment;

/** A page that handles the back key itself; whether it did. */
public interface IBackSelfFragment {
    boolean onBack();
}
