/*
 * Per-thread flag that starts as FALSE, so get() can be unboxed without a null check.
 */
package app.playservices;

public final class BooleanThreadLocal extends ThreadLocal<Boolean> {

	@Override
	public final Boolean initialValue() {
		return Boolean.FALSE;
	}
}
