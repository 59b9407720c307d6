/*
 * Load-type flags; LOAD_LOACAL_AND_NET is 17, which is LOAD_LOCAL | LOAD_NET.
 */
package com.global.seller.center.middleware.ui.mvp;

public interface IPresenter {
	int LOAD_LOCAL = 1;
	int LOAD_NET = 16;
	int LOAD_LOACAL_AND_NET = 17;

	public void loadData(int type);
}
