/*
 * Empty final class with no members.
 */
package android.taobao.windvane.extra.uc;

public final class UCEmptyHolder {

}
