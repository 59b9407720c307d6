/*
 * Stand-in for the update SDK's download step, which the config names by class. The update server
 * (the publish platform) cannot be had, so no update is ever found and this step never runs.
 */
package processor;

public class DownloadProcessor {
}
