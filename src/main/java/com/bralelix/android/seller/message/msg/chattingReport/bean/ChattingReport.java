/*
 * Serializable record of one report choice: its id, display label and whether it is currently
 * selected.
 */
package com.bralelix.android.seller.message.msg.chattingReport.bean;

import java.io.Serializable;

public class ChattingReport implements Serializable {
    public String id;
    public String label;
    public boolean isSelected;
}
