package app.queue;

import app.task.Task2;

/**
 * Operations shared by every queue: add, poll, filtered removal, count and emptiness, name and
 * priority with an offset, and release.
 */
public interface Queue2
{
    void removeMatching(ItemFilter x);

    Task2 poll();

    void setPriorityOffset(int x);

    boolean add(Task2 download);

    int getCount();

    String getName();

    int getPriority();

    boolean isEmpty();

    void release();
}
