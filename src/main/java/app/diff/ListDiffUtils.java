package app.diff;

import androidx.annotation.Nullable;

import com.alibaba.aliexpress.uikit.model.ContentDiffer;

import java.util.List;

public final class ListDiffUtils {

    /**
     * Whether the contents of two <code>List</code> are equal or not.
     *
     * <p>
     * This method returns <tt>true</tt> if the two lists are the same instance
     * (including both <tt>null</tt>), or if they are both of the same size and
     * every corresponding pair of elements is equal by
     * <code>ContentDiffer.contentEquals</code>. Any exception yields <tt>false</tt>.
     * </p>
     *
     * @param v1 the <code>List</code> to test for equality.
     * @param v2 the <code>List</code> to test for equality.
     * @return <tt>true</tt> if the two lists are considered equal, <tt>false</tt> otherwise.
     */
    public static boolean areEqual(@Nullable List<? extends ContentDiffer> v1, @Nullable List<? extends ContentDiffer> v2) {
        if( v1 == v2 ) {
            return true;
        }
        if( v1 == null || v2 == null ) {
            return false;
        }
        try {
            boolean eq;
            final int length = v1.size();
            eq = length == v2.size();
            if( eq ) {
                // Uses get(i), so on a LinkedList each lookup is linear and the loop quadratic.
                for( int i = 0 ; i < length ; ++i ) {
                    // Calls through v1's element; a null element in v1 throws and the catch
                    // returns false.
                    if( !v1.get(i).contentEquals(v2.get(i))) {
                        eq = false;
                        break;
                    }
                }
            }
            return eq;
        } catch (Exception e) {
            // Prints the stack trace before treating the lists as different.
            e.printStackTrace();
            return false;
        }
    }
}
