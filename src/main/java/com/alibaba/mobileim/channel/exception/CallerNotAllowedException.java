package com.alibaba.mobileim.channel.exception;

/** Thrown when a caller may not use the IM channel's service, or calls it with what it does not accept. */
public class CallerNotAllowedException extends RuntimeException {

  public CallerNotAllowedException(String message) {
    super(message);
  }
}
