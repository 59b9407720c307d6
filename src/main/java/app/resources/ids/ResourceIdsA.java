/*
 * Two fixed integer resource identifiers, kept as compile-time constants.
 */
package app.resources.ids;

public final class ResourceIdsA {
  public static final int firstId = 2130771986;

  public static final int secondId = 2130771987;
}
