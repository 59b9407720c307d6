/*
 * Builds an ability by reflectively instantiating a stored class. Any failure during construction
 * yields null instead of an exception.
 */
package ability

import com.alibaba.ability.Ability

open class AbilityFactory<T: Ability> @JvmOverloads constructor(
    val abilityClass: Class<T>,
    var lifeCycle: Int = 4
): AbilityProvider {
    override fun createAbility(): T? {
        return try {
            abilityClass.newInstance()
        } catch (e: Throwable) {
            null
        }
    }
}
