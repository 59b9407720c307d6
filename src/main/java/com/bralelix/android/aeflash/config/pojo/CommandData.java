/*
 * Holds a command name with optional JSON arguments and renders the pair as one string.
 */
package com.bralelix.android.aeflash.config.pojo;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

import org.json.JSONObject;

public class CommandData implements Serializable {
    private static transient ISurgeon $surgeonFlag;
    public JSONObject args;
    public String commandName;

    @NonNull
    @Override
    public String toString() {
        // Hotfix dispatch hook
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2019193839")) {
            return (String) surgeon.surgeon$dispatch("2019193839", new Object[]{this});
        }
        String str;
        // Example: name "reload" with args {"a":1} gives reload:{"a":1}; a null name gives
        // UnknownCommand even when args are set.
        if (commandName != null) {
            str = commandName;
            if (this.args != null) {
                str = str + ":" + this.args.toString();
            }
        } else {
            str = "UnknownCommand";
        }
        return str;
    }
}
