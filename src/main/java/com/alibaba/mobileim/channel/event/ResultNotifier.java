package com.alibaba.mobileim.channel.event;

/**
 * Told the answer of a request to the IM service: the unpacked answer, or a failure's code
 * (0 failed, 3 an answer to another request) and text.
 */
public interface ResultNotifier {

  void onResult(Object... result);

  void onResult(int code, String info);
}
