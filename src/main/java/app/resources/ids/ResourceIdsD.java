/*
 * Three fixed integer resource identifiers, kept as compile-time constants.
 */
package app.resources.ids;

public final class ResourceIdsD {
  public static final int firstId = 2131558450;

  public static final int secondId = 2131558451;

  public static final int thirdId = 2131558452;
}
