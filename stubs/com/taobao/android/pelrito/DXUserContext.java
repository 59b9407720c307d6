// Stand-in for the maker's dynamic-template renderer (the page's own context that a card's events carry).
package com.taobao.android.pelrito;

/** The context that a page hands to the renderer and gets back with each event of its cards. */
public class DXUserContext {
}
