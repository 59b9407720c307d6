/*
 * Routes panel action events to handlers registered under an action string, with a replaceable
 * default handler that returns false and does nothing. dispatchAction looks up the event's action
 * name in the map and calls the matching handler if there is one, or the default handler
 * otherwise. ActionEvent uses the base Event's name as its action and arg0 as a URL.
 */
package com.taobao.message.opensdk.component.panel.helper;

import com.taobao.message.uicommon.model.Event;

import java.util.HashMap;
import java.util.Map;

public class ActionEventHelper {

  private Map<String, ActionHandler> mExtendToolHandlerMap = new HashMap<>();

  private ActionHandler defaultHandler = new ActionHandler() {
    @Override
    public boolean execute(ActionEvent event) {
      return false;
    }
  };

  public void dispatchAction(ActionEvent event) {
    // A key registered with a null handler still passes containsKey, so the inner null check sends
    // that key to the default handler. The boolean that execute returns is ignored.
    if (mExtendToolHandlerMap.containsKey(event.action())) {
      ActionHandler handler = mExtendToolHandlerMap.get(event.action());
      if (handler != null) {
        handler.execute(event);
      } else {
        //如果handler为null也走默认的处理
        defaultHandler.execute(event);
      }
    } else {
      defaultHandler.execute(event);
    }
  }

  public void registerActionHandler(String action, ActionHandler actionEventHandler) {
    mExtendToolHandlerMap.put(action, actionEventHandler);
  }

  public void unregisterActionHandler(String action) {
    mExtendToolHandlerMap.remove(action);
  }

  public void unregisterAllActionHandler() {
    mExtendToolHandlerMap.clear();
  }

  /**
   * Null is ignored, so defaultHandler is never null and dispatchAction can always call it.
   */
  public void setDefaultHandler(ActionHandler defaultHandler) {
    if (defaultHandler == null) {
      return;
    }
    this.defaultHandler = defaultHandler;
  }

  public static class ActionEvent extends Event {

    public ActionEvent(String action) {
      super(action);
    }

    public String action() {
      return this.name;
    }

    public void url(String url) {
      this.arg0 = url;
    }

    /**
     * The cast throws ClassCastException if arg0 holds something other than a String.
     */
    public String url() {
      return (String) this.arg0 ;
    }
  }

  public static final String ACTION_PHOTO = "photo";
  public static final String ACTION_VIDEO = "video";
  public static final String ACTION_ALBUM = "album";
  public static final String ACTION_SCAN = "scancode";
  public static final String ACTION_0 = "default";
}
