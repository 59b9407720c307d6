/*
 * Declares a view-facing component built on RouteModuleInitializer, with state checks, a Boolean
 * answer returned through a callback, message handling, and opening and navigating by route.
 */
package app.ui2;

import android.content.Context;
import android.view.View;

import callback.ResultCallback;
import app.routing.RouteModuleInitializer;

public interface ViewBridge extends RouteModuleInitializer {
   boolean isActive();

   void open(Context context, String route, View view);

   void query(ResultCallback<Boolean> callback);

   boolean isEnabled();

   boolean isLoaded();

   void handle(Object msg);

   void navigate(String route);
}
