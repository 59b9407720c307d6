/*
 * Holds one layout resource identifier, assigned once in the static initializer.
 */
package app.res2;

public final class LayoutRes2 {

  public static final int resourceId;

  static {
    resourceId = 2131100599;
  }

}
