/*
 * Holds three process-wide boolean switches, all false at start, read and set through static
 * accessors. flagB has a setter but no getter here.
 */
package com.bralelix.service.utils;

public class SwitchState {

  public static boolean flagA = false;
  public static boolean flagB = false;
  public static boolean flagC = false;

  public static boolean getFlagA() {
    return flagA;
  }

  /**
   * The startup optimisation switch (flag A).
   */
  public static boolean isOn() {
    // Reads the same field as getFlagA.
    return flagA;
  }

  public static void setFlagA(boolean flag) {
    flagA = flag;
  }

  public static void setFlagB(boolean flagB) {
    SwitchState.flagB = flagB;
  }

  public static boolean getFlagC() {
    return flagC;
  }

  public static void setFlagC(boolean flag) {
    flagC = flag;
  }

}
