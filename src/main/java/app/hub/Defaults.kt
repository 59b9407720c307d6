/*
 * Implements AbilityHook with no members of its own except an empty companion.
 */
package app.hub

class Defaults : AbilityHook {
    companion object
}
