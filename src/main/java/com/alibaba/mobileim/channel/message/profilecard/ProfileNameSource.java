package com.alibaba.mobileim.channel.message.profilecard;

/** The name and picture of the contact that a profile card shows. */
public interface ProfileNameSource {

  String getNickname();

  void setNickname(String nickname);

  String getAvatarUrl();

  void setAvatarUrl(String avatarUrl);
}
