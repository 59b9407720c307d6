package request.standby;

import request.api.Cancellable;

/**
 * A Runnable that can also be cancelled before or while it runs.
 */
public interface StandbyTask extends Runnable,Cancellable {

}
