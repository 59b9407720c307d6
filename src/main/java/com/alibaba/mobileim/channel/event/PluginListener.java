package com.alibaba.mobileim.channel.event;

import java.util.List;
import com.alibaba.mobileim.channel.itf.mimsc.NotifyPlugin;

/** Told of the plug-ins' pushes; true when the push was handled. */
public interface PluginListener {
  boolean onPushPlugin(NotifyPlugin plugin, int type, boolean dingdong);

  boolean onPushPlugins(List plugins, int type, boolean dingdong);
}
