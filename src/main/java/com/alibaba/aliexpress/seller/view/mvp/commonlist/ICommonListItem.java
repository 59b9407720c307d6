package com.alibaba.aliexpress.seller.view.mvp.commonlist;

/**
 * 列表项，列表里的数据需要实现这个接口
 */
public interface ICommonListItem {
}
