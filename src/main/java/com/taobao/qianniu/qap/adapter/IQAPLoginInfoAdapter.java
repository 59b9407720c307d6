package com.taobao.qianniu.qap.adapter;

/** The host's signed-in account, as the mini-app pages ask for it. */
public interface IQAPLoginInfoAdapter {

    String getCurrentLoginNick();
}
