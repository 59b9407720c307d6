/*
 * Pairs a presenter that loads and saves work-time settings with a view that shows them and learns
 * whether a save succeeded.
 */
package com.sc.lazada.me.im.worktime;

import lib.module.account.me.im.worktime.WorktimeData;

public class IWorktimeContracts {

    public interface IPresenter {

        void loadWorkTime();

        void saveWorkTime(WorktimeData worktimeData);

    }

    public interface IView {


        void saveWorkTime(boolean success);

        void showWorkTime(WorktimeData data);

    }

}
