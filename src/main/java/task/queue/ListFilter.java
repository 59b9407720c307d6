/*
 * Single-method predicate that decides whether a list of strings is accepted.
 */
package task.queue;

import java.util.List;

public interface ListFilter
{
    boolean accept(List<String> key);
}
