package com.alibaba.felin.core.expanel;

/**
 * Told which of the expansion panel's action buttons was tapped, after the panel collapsed.
 */
public interface PanelActionListener {

    void onNegativeButtonClick();

    void onPositiveButtonClick();
}
