/*
 * Holds a rule's fatigue limits, which are stored as the times and interval columns.
 */
package com.bralelix.android.aeflash.reach;

public class TRRuleFatigue {

    int times;

    long interval;
}
