/*
 * Lets a running job be started, paused, resumed or stopped, and reports int status values.
 */
package abtest.task;

public interface Controller {
    void pause();
    void resume();
    void stop();
    int getStatus();
    int getCode();
    void start();
}
