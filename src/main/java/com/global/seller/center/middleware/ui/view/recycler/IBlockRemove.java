/*
 * Two callbacks that take a block, one to add its view and one to remove it.
 */
package com.global.seller.center.middleware.ui.view.recycler;

import common.lib.base.core.kit.ui.view.block.GridBlock;

/**
 * RvAdapter remove 扩展接口
 */

 public interface IBlockRemove {
     void addView(GridBlock rvData);

     void removeView(GridBlock rvData);
 }
