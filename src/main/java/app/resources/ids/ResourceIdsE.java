package app.resources.ids;

public final class ResourceIdsE {
  /**
   * Compile-time constants, so callers inline these values and must be recompiled after changes.
   */
  public static final int firstId = 2131951723;

  public static final int secondId = 2131951725;
}
