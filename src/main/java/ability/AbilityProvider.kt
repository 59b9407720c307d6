/*
 * Single-method contract for anything that can produce an Ability, or null.
 */
package ability

import com.alibaba.ability.Ability

interface AbilityProvider {
    fun createAbility(): Ability?
}
