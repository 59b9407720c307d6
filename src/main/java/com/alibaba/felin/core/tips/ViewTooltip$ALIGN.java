/*
 * Two placements for a tooltip: at the start, or centered.
 */
package com.alibaba.felin.core.tips;

/**
 * Tooltip alignment.
 *
 */
public enum ViewTooltip$ALIGN
{
    START, CENTER
}
