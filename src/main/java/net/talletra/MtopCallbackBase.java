/*
 * Abstract base for request callbacks that stores the SsrParams passed to its constructor in a
 * nullable public field.
 */
package net.talletra;

import androidx.annotation.Nullable;

import com.taobao.mtop.IssrRequestCallback;

import net.calrafen.SsrParams;

public abstract class MtopCallbackBase implements IssrRequestCallback {
   public @Nullable SsrParams callback;

   public MtopCallbackBase(SsrParams callback) {
      this.callback = callback;
   }
}
