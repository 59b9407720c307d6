package taskhost;

/**
 * What a request task is run for (a page or a service); the tasks take it but do not use it.
 */
public interface TaskHost {
}
