/*
 * Predicate passed to removeMatching; items for which matches returns true are removed and
 * released.
 */
package app.queue;

import app.task.Task2;

public interface ItemFilter
{
    boolean matches(Task2 d);
}
