/*
 * Combines Runnable and Cancellable so that standby work can be both run and cancelled.
 */
package request.standby;

import request.Cancellable;

public interface StandbyTask extends Runnable,Cancellable {

}
