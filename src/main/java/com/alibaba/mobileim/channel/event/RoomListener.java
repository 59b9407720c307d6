package com.alibaba.mobileim.channel.event;

import java.util.List;

/** Told of the chat rooms' pushes: a room made, its members changed, its messages. */
public interface RoomListener {
  void onCreateRoom(String reason, String roomId, long serialId, long createTime, List members);

  void onRoomMemberChange(String roomId, String userId, String reasonCode, String reason, byte type, long serialId, boolean dingdong);

  void onRoomMembersChange(String roomId, long serialId, List members, boolean dingdong);

  void onRoomMessage(String roomId, long serialId, List messages, boolean dingdong);

  void onRoomMessageNotify(String roomId);

  void onRoomsMessageNotify(List roomIds);
}
