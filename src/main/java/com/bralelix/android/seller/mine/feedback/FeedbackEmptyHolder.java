/*
 * Declares an empty final class that has no members of its own.
 */
package com.bralelix.android.seller.mine.feedback;

public final class FeedbackEmptyHolder {
}
