package com.bralelix.android.seller.mine.bean

/**
 * A cell of the feedback page's attachment grid: a picked file or an add slot.
 */
interface Item
