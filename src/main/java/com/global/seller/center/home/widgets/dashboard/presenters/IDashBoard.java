/*
 * Splits the dashboard into a presenter that fetches the target and the live figures, and a view
 * that only renders what it is handed: totals, tabs, update time, progress, the target animation,
 * a countdown and chart data. The presenter receives its view through setView and reacts to tab
 * taps and chart selections.
 */
package com.global.seller.center.home.widgets.dashboard.presenters;

import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.global.seller.center.home.widgets.dashboard.bean.BottomTabInfo;

import java.util.List;

/** The dashboard page and its presenter, as each calls the other. */
public interface IDashBoard {

    interface IDashBoardView {
        void refreshTotalAndHourData(String totalTitle, String totalValue, String hourTitle, String hourValue);

        void refreshBottomRecycleView(List<BottomTabInfo> tabInfos);

        void refreshBottomTabs(int hitTabs);

        void refreshTabNameAndUpdateTime(String tabName, String updateTime);

        void refreshTopProgressView(int progress);

        void showTargetHitAnimation();

        void startCountDownTask(int time);

        void showTargetViewAndProgress(boolean showTarget, boolean showProgress);

        /**
         * The chart receives MPAndroidChart CombinedData already built, along with whether to
         * animate and the maximum range to show.
         */
        void refreshChartView(CombinedData combinedData, boolean needAnimation, float maxRange);
    }

    interface IDashBoardPresenter {
        void setView(IDashBoardView view);

        void bottomTabUTTrack(int index);

        void bottomTabClicked(int index);

        void remoteGetDashBoardTarget();

        void initMtop();

        void remoteGetRealTimeDashBoardData(int type, boolean fromRefresh);

        /**
         * Receives the entry and Highlight that MPAndroidChart reports for a selection, together
         * with the type passed in.
         */
        void onChartSelected(int type, Entry value, Highlight highlight);

        void onDestory();

        void showSetTargetDialog();
    }
}
