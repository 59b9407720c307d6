/*
 * Callback that ActionRouter invokes for an ActionEvent whose action name it was registered under.
 */
package message.dispatch;

import message.dispatch.ActionRouter.ActionEvent;

public interface ActionHandler2 {
    boolean handle(ActionEvent event);
}
