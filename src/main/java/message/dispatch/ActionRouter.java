/*
 * Routes named action events to handlers: register maps an action string to a handler, and
 * dispatch looks up the event's action, calling the matching handler or else the default one.
 * Handler return values are not passed back to dispatch's caller.
 */
package message.dispatch;

import com.bralelix.android.seller.message.im.uicommon.model.Event;

import java.util.HashMap;
import java.util.Map;

public class ActionRouter {

    public static class ActionEvent extends Event {

        public String action(){
            return name;
        }

        public void url(String url){
            this.arg0 = url;
        }

        public String url(){
            // arg0 is cast back to String, so it must hold a String or null when read.
            return (String)this.arg0;
        }

        public ActionEvent(String action) {
            super(action);
        }
    }

    public Map<String,ActionHandler2> handlers = new HashMap<>();

    public ActionHandler2 defaultHandler = new ActionHandler2(){
        @Override
        public boolean handle(ActionEvent event) {
            return false;
        }
    };

    public void dispatch(ActionEvent actionEvent){
        if(handlers.containsKey(actionEvent.action())){
            ActionHandler2 handler = handlers.get(actionEvent.action());
            // A key registered with a null handler is present yet yields null; this check sends
            // such events on to defaultHandler.
            if(null != handler){
                handler.handle(actionEvent);
                return;
            }
        }
        defaultHandler.handle(actionEvent);
    }

    public void register(String action,ActionHandler2 actionHandler2){
        // Registering the same action again replaces the earlier handler.
        handlers.put(action,actionHandler2);
    }
}
