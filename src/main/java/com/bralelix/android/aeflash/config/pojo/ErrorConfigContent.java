/*
 * Groups four command action slots; any unassigned slot stays null.
 */
package com.bralelix.android.aeflash.config.pojo;

import java.io.Serializable;

public class ErrorConfigContent implements Serializable {
    public CommandData p1_action;
    public CommandData p2_action;
    public CommandData p3_action;
    public CommandData p4_action;
}
