/*
 * Removes or replaces a TextView's input filter by exact class, building a new filter array
 * whenever the length changes.
 */
package com.alibaba.aliexpress.uikit.utils

import android.text.InputFilter
import android.widget.TextView
import java.util.Arrays

/**
 * Only the first filter whose class equals the given class exactly is removed; subclasses do not
 * match, and nothing changes when none matches.
 */
fun TextView.removeInputFilter(inputFilter: Class<out InputFilter>) {
    val filters = filters
    var index = -1
    val len: Int = filters.size
    for (i in 0 until len) {
        if (inputFilter == filters[i].javaClass) {
            index = i
            break
        }
    }
    if (index != -1) {
        val newFilters = Arrays.copyOf(filters, filters.size - 1)
        System.arraycopy(filters, 0, newFilters, 0, index)
        // Filters after the removed index shift down by one, e.g. [A, B, C] without B becomes [A,
        // C].
        System.arraycopy(filters, index + 1, newFilters, index, filters.size - index - 1)
        this.filters = newFilters
    }
}

fun TextView.addInputFilter(inputFilter: InputFilter) {
    val oldFilters = filters
    var index = -1
    val len: Int = oldFilters.size
    for (i in 0 until len) {
        val filter = oldFilters[i]
        if (inputFilter.javaClass == filter.javaClass) {
            index = i
            break
        }
    }
    if (index != -1) {
        // A filter of the same class is replaced in place in the array read from filters, which is
        // then set back so the TextView applies it.
        oldFilters[index] = inputFilter
        filters = oldFilters
    } else {
        // With no filter of that class, the new filter is appended at the end.
        val newFilters = Arrays.copyOf(oldFilters, oldFilters.size + 1)
        newFilters[oldFilters.size] = inputFilter
        filters = newFilters
    }
}
