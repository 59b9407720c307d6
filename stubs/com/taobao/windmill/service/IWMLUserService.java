/* Stand-in for the mini-app runtime's user service interface (the maker's runtime, which no file holds). */
package com.taobao.windmill.service;

public interface IWMLUserService {
    String getSid();

    String getUserId();

    boolean isLogin();
}
