/*
 * Immutable holder for a single selected-or-not flag, fixed when it is constructed.
 */
package selection

class SelectionHolder(@JvmField val isSelected: Boolean)
