/*
 * Holds four string resource identifiers as static final ints, each assigned once in the static
 * initializer.
 */
package app.res2;

public final class StringRes2 {

  public static final int firstResId;
  public static final int secondResId;
  public static final int thirdResId;
  public static final int fourthResId;

  static {
    firstResId = 2132017741;
    secondResId = 2132017986;
    thirdResId = 2132017989;
    fourthResId = 2132018140;
  }

}
