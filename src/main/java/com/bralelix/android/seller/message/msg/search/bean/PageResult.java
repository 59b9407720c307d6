/*
 * Holds one page of message search results: paging counters that default to page 1 of 1, 20 per
 * page and a total of 0, plus that page's SearchMessageDTO list.
 */
package com.bralelix.android.seller.message.msg.search.bean;

import java.util.List;

public class PageResult {

    /**
     * 总数
     */
    private int totalCount = 0;

    /**
     * 每页大小
     */
    private int pageSize = 20;

    /**
     * 总页数
     */
    private int totalPage = 1;

    /**
     * 当前页码
     */
    private int pageNo = 1;

    /**
     * 返回的结果
     */
    private List<SearchMessageDTO> messageDTOList;
}
