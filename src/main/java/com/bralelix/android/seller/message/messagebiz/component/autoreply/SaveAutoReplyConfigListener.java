/*
 * Turns the end of a network request into an event-bus message. The network layer calls
 * onResponseSuccess or onResponseError; each posts a Runnable to the main thread, and that
 * Runnable posts a LocalMessage through EventBusManager's shared instance. Every method here,
 * including each Runnable's run, first asks InstrumentAPI whether its id is patched in
 * $surgeonFlag. When it is, the call and its arguments go to surgeon$dispatch and the body below
 * is skipped.
 */
package com.bralelix.android.seller.message.messagebiz.component.autoreply;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import eventbus.EventBusManager;

import app.runtime.global.AppGlobals;

import org.json.JSONObject;

public class SaveAutoReplyConfigListener extends AbsMtopListener {
  private static transient ISurgeon $surgeonFlag;
  AutoReplyHelper helper;

  public SaveAutoReplyConfigListener(AutoReplyHelper outer) {}
  
  @Override
  public void onResponseError(String paramString1, String paramString2, JSONObject paramJSONObject) {
    ISurgeon surgeon = $surgeonFlag;
    // A patched error handler replaces the whole body, so then no "fail" message is posted unless
    // the patch posts one.
    if (InstrumentAPI.support(surgeon, "1469884306")) {
      surgeon.surgeon$dispatch("1469884306", new Object[] { this, paramString1, paramString2, paramJSONObject });
    } else {
      // The outcome is posted on the main thread, so subscribers receive it there. The response
      // body is not read.
      AppGlobals.postToMain(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
              ISurgeon surgeon = $surgeonFlag;
              if (InstrumentAPI.support(surgeon, "1417285219")) {
                surgeon.surgeon$dispatch("1417285219", new Object[] { this });
              } else {
                // Both outcomes use event code 5 and differ only in the "fail" or "success" text.
                LocalMessage localMessage = new LocalMessage(5, "fail");
                EventBusManager.getInstance().post(localMessage);
              } 
            }
          });
    } 
  }
  
  @Override
  public void onResponseSuccess(String paramString1, String paramString2, JSONObject paramJSONObject) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-131188275")) {
      surgeon.surgeon$dispatch("-131188275", new Object[] { this, paramString1, paramString2, paramJSONObject });
    } else {
      // The success path mirrors the error path: it is posted to the main thread, the response is
      // not read, and only the message text differs.
      AppGlobals.postToMain(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
              ISurgeon surgeon = $surgeonFlag;
              if (InstrumentAPI.support(surgeon, "-1070227614")) {
                surgeon.surgeon$dispatch("-1070227614", new Object[] { this });
              } else {
                LocalMessage localMessage = new LocalMessage(5, "success");
                EventBusManager.getInstance().post(localMessage);
              } 
            }
          });
    } 
  }
}
