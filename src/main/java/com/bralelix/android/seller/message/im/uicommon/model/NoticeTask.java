/*
 * Abstract task with a priority starting at 5; subclasses define what onExecute runs and what
 * onKill stops.
 */
package com.bralelix.android.seller.message.im.uicommon.model;

public abstract class NoticeTask {
    public int priority = 5;

    public abstract void onExecute();

    public abstract void onKill();
}
