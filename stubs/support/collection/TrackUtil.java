/*
 * Stand-in for AndroidX collection's int-keyed map (SparseArrayCompat) under the obfuscated name
 * that the host API bridge calls: the API callers waiting for a result, by request code.
 */
package support.collection;

import androidx.collection.SparseArrayCompat;

public class TrackUtil<E> extends SparseArrayCompat<E> {
}
