/*
 * The four sides of a view where a tooltip can sit.
 */
package com.alibaba.felin.core.tips;

/**
 * Tooltip direction.
 *
 */
public enum ViewTooltip$Position
{
    LEFT, RIGHT, TOP, BOTTOM
}
