/*
 * A unit of work run against a Controller; it may throw and can be cancelled.
 */
package abtest.task;

public interface Runner {
    void execute(Controller controller) throws Exception;
    void cancel();
}
