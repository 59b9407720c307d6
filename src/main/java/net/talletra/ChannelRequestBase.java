/*
 * Abstract base that implements three channel interfaces and keeps the SsrParams given at
 * construction in a nullable public field.
 */
package net.talletra;

import androidx.annotation.Nullable;

import anetwork.channel.d_2;
import anetwork.channel.f_2;
import anetwork.channel.g_2;

import net.calrafen.SsrParams;

public abstract class ChannelRequestBase implements d_2, g_2, f_2 {
   public @Nullable SsrParams callback;

   public ChannelRequestBase(SsrParams ssrParams) {
      callback = ssrParams;
   }
}
