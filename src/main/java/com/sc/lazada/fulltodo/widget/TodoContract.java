package com.sc.lazada.fulltodo.widget;

/** The to-do widget's view and presenter: the presenter hands the view the to-dos loaded. */
public interface TodoContract {

    interface View {
        void onNetworkTaskFinished();

        void showError(String errorMessage);

        void updateView(TodoResult dataResult);
    }

    interface Presenter {
        void onGetTodoData(TodoResult result);
    }
}
