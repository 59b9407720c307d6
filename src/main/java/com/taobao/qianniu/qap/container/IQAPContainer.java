package com.taobao.qianniu.qap.container;

/**
 * A plug-in page's container (web or Weex) as its page context and bridges see it.
 */
public interface IQAPContainer {
}
