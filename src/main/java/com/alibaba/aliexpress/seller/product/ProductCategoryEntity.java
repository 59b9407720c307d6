package com.alibaba.aliexpress.seller.product;

import java.io.Serializable;
import java.util.List;

/**
 * 描述: 类目实体
 */
public class ProductCategoryEntity implements Serializable {
    /**
     * 当前类目id
     */
    public long categoryId;
    /**
     * 子类目名称
     */
    public String name;

    /**
     * 是否是叶子类目，如果是叶子类目，表示可以选然后返回
     */
    public boolean leaf;

    /**
     * 名称路径
     */
    public List<String> namePath;

    /**
     * 类目id路径
     */
    public List<Integer> idpath;
}
