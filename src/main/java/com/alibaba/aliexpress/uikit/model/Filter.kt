/*
 * Something that supplies a text label for display.
 */
package com.alibaba.aliexpress.uikit.model

interface Filter {
    val label: String
}
