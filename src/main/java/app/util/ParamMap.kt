package app.util

/**
 * The parameters of a tracking hit, by name, sized for the entries that the caller will put.
 */
class ParamMap<K, V>(initialCapacity: Int = 16) : HashMap<K, V>(initialCapacity)
