package com.sc.lazada.fulltodo.old;

import com.global.seller.center.home.NewTodoModule;

/** The to-do screen as its presenter sees it: the list loaded, or the error, after each request ends. */
public interface INewTodoView {
    void onResponseSuccess(NewTodoModule item);

    void showError(String msg);

    void onFinishNetJob();
}
