/*
 * Holds one fixed resource id number in a class apart from ResourceIds.
 */
package app.res;

public final class ExtraResourceIds {
  public static final int resourceIdExtra = 2131427337;

}
