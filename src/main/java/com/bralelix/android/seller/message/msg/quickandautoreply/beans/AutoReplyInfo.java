/*
 * Carries the auto-reply settings: four on/off switches (action, holiday, welcome, work time), the
 * texts that go with the holiday, welcome and work-time switches, and the table of AutoReplyAction
 * entries. GetAutoReplyResponse holds one of these as its data. Every accessor uses the same guard
 * as AutoReplyAction. When InstrumentAPI.support accepts the accessor's key for $surgeonFlag,
 * surgeon$dispatch produces the result or performs the write instead of the field.
 */
package com.bralelix.android.seller.message.msg.quickandautoreply.beans;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.List;

public class AutoReplyInfo implements Serializable {
    /**
     * Shared by all instances through the static modifier and read fresh by each accessor, so its
     * value applies to every AutoReplyInfo at once.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Boolean fields default to false, so any switch that is never set reads as off.
     */
    private boolean actionSwitch;
    /**
     * Stored and returned as the same reference with no copy, so a caller that changes the list
     * after setActionTable, or through getActionTable, changes what this object holds.
     */
    private List<AutoReplyAction> actionTable;
    private boolean holidaySwitch;
    private String holidayText;
    private boolean welcomeSwitch;
    private String welcomeText;
    private boolean workTimeSwitch;
    private String workTimeText;

    public List<AutoReplyAction> getActionTable() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2130291025")) {
            // Raw List cast of the dispatch result; element types are not checked here, so a wrong
            // element type fails only where an entry is used as an AutoReplyAction.
            return (List) iSurgeon.surgeon$dispatch("2130291025", new Object[]{this});
        }
        return this.actionTable;
    }

    public String getHolidayText() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1271107817")) {
            return (String) iSurgeon.surgeon$dispatch("-1271107817", new Object[]{this});
        }
        return this.holidayText;
    }

    public String getWelcomeText() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2065753121")) {
            return (String) iSurgeon.surgeon$dispatch("2065753121", new Object[]{this});
        }
        return this.welcomeText;
    }

    public String getWorkTimeText() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1834516785")) {
            return (String) iSurgeon.surgeon$dispatch("-1834516785", new Object[]{this});
        }
        return this.workTimeText;
    }

    public boolean isActionSwitch() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1534341208")) {
            // The dispatch result is cast to Boolean and unboxed, so a null or non-Boolean result
            // throws instead of returning false.
            return ((Boolean) iSurgeon.surgeon$dispatch("-1534341208", new Object[]{this})).booleanValue();
        }
        return this.actionSwitch;
    }

    public boolean isHolidaySwitch() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1234356212")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("1234356212", new Object[]{this})).booleanValue();
        }
        return this.holidaySwitch;
    }

    public boolean isWelcomeSwitch() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1592254422")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("-1592254422", new Object[]{this})).booleanValue();
        }
        return this.welcomeSwitch;
    }

    public boolean isWorkTimeSwitch() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1257380064")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("-1257380064", new Object[]{this})).booleanValue();
        }
        return this.workTimeSwitch;
    }

    public void setActionSwitch(boolean actionSwitch) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1061940786")) {
            // The primitive is boxed with Boolean.valueOf because surgeon$dispatch takes its
            // arguments as an Object array.
            iSurgeon.surgeon$dispatch("-1061940786", new Object[]{this, Boolean.valueOf(actionSwitch)});
            return;
        }
        this.actionSwitch = actionSwitch;
    }

    public void setActionTable(List<AutoReplyAction> list) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "554854195")) {
            iSurgeon.surgeon$dispatch("554854195", new Object[]{this, list});
            return;
        }
        // Null is accepted and stored as is, so getActionTable can return null.
        this.actionTable = list;
    }

    public void setHolidaySwitch(boolean holidaySwitch) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1918307706")) {
            iSurgeon.surgeon$dispatch("-1918307706", new Object[]{this, Boolean.valueOf(holidaySwitch)});
            return;
        }
        this.holidaySwitch = holidaySwitch;
    }

    public void setHolidayText(String holidayText) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1245379391")) {
            iSurgeon.surgeon$dispatch("1245379391", new Object[]{this, holidayText});
            return;
        }
        // Texts are stored without any check against their switches, so a text can be set while
        // its switch is off and is still returned.
        this.holidayText = holidayText;
    }

    public void setWelcomeSwitch(boolean welcomeSwitch) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "651075856")) {
            iSurgeon.surgeon$dispatch("651075856", new Object[]{this, Boolean.valueOf(welcomeSwitch)});
            return;
        }
        this.welcomeSwitch = welcomeSwitch;
    }

    public void setWelcomeText(String welcomeText) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1608853365")) {
            iSurgeon.surgeon$dispatch("1608853365", new Object[]{this, welcomeText});
            return;
        }
        this.welcomeText = welcomeText;
    }

    public void setWorkTimeSwitch(boolean workTimeSwitch) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-468788778")) {
            iSurgeon.surgeon$dispatch("-468788778", new Object[]{this, Boolean.valueOf(workTimeSwitch)});
            return;
        }
        this.workTimeSwitch = workTimeSwitch;
    }

    public void setWorkTimeText(String workTimeText) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-637564433")) {
            iSurgeon.surgeon$dispatch("-637564433", new Object[]{this, workTimeText});
            return;
        }
        this.workTimeText = workTimeText;
    }
}
