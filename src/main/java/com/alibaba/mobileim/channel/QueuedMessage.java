/*
 * Keeps a queued message's id, kind, time and listener arguments in unchecked fields: setters
 * overwrite, getters return what was stored, null included.
 */
package com.alibaba.mobileim.channel;

import java.util.ArrayList;
import java.util.List;

/** A message in the dispatcher's queue, or only the id of one that another app announced. */
final class QueuedMessage implements PendingMessage {
  private String mId;
  private MessageType mType;
  private long mTime;
  /**
   * Never replaced; getParams returns this very list, so every addParam shows to all readers, in
   * the order added.
   */
  private final List mParams = new ArrayList();

  @Override
  public String getId() {
    return mId;
  }

  @Override
  public void setId(String id) {
    mId = id;
  }

  @Override
  public MessageType getType() {
    return mType;
  }

  @Override
  public void setType(MessageType type) {
    mType = type;
  }

  @Override
  public long getTime() {
    return mTime;
  }

  @Override
  public void setTime(long time) {
    mTime = time;
  }

  @Override
  public List getParams() {
    return mParams;
  }

  @Override
  public void addParam(Object param) {
    mParams.add(param);
  }
}
