/*
 * Stand-in for RangeSeekBar's thumb state (com.jaygoo.widget), a slider library that no registry serves.
 */
package com.jaygoo.widget;

public class SeekBarState {
    public float value;
}
