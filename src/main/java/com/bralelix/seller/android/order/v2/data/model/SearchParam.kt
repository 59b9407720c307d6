package com.bralelix.seller.android.order.v2.data.model

/** What the order search looks for: the kind of word (a search word's type) and the word typed. */
data class SearchParam(@JvmField val type: String, @JvmField val value: String)
