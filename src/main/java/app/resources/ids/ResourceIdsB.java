/*
 * Two fixed integer resource identifiers, kept as compile-time constants.
 */
package app.resources.ids;

public final class ResourceIdsB {
  public static final int firstId = 2131230855;

  public static final int secondId = 2131230856;
}
