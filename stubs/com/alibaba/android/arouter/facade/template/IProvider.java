/*
 * Stand-in for the router library's service contract (the product maker's library, not fetched):
 * the type that the app's router services extend.
 */
package com.alibaba.android.arouter.facade.template;

public interface IProvider {
}
