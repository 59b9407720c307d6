/*
 * Tests two Identity references for reference equality, so two nulls count as the same.
 */
package compare;

public class Identity {
    public static boolean isSame(Identity first,Identity second){
        return first==second;
    }
}
